package descriptors;

/** A class constructor. */
public interface Constructor {
}
