/*
 * Maps one value of any type to another, both untyped.
 */
package function;

public interface ValueFunction {
    Object apply(Object input);
}
