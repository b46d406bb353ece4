package H5;

/** Builds a component from its container. */
public interface e_2 {
    Object j(t_2 container);
}
