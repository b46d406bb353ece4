package Z9;

/** Marks an iterator whose remove() is part of its contract. */
public interface a_2 {
}
