/*
 * An interface whose get returns an Object each time it is called.
 */
package supply;

public interface ValueSupplier {
    Object get();
}
