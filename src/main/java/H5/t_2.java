package H5;

/** A component container. */
public interface t_2 {
}
