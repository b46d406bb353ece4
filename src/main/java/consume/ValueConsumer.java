/*
 * Takes one value of any type and returns nothing.
 */
package consume;

public interface ValueConsumer {
    void accept(Object value);
}
