package n1;

/** The default media extractor. */
public class c_2 implements S0.m_2 {
}
