package fb;

/** A built oa.u_2. */
public class c_2 implements oa.u_2 {
}
