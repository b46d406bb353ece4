package S0;

/** A media extractor. */
public interface m_2 {
}
