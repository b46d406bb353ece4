package oa;

/** What an oa.t_2 builder builds. */
public interface u_2 {
}
