package J0;

/** Marks an object that answers image format queries. */
public interface c_2 {
}
