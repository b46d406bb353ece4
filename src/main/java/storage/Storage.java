package storage;

/** Where lazily computed values are kept, and how their computation is guarded. */
public interface Storage {
}
