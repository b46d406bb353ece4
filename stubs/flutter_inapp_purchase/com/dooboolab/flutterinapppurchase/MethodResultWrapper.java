// Stand-in for flutter_inapp_purchase's MethodResultWrapper (billing plugin): the static reply hooks dispatch code calls.
package com.dooboolab.flutterinapppurchase;

public class MethodResultWrapper {
    public Object result;

    /** Delivers the pending result (nothing is pending in this stand-in). */
    public static void c(MethodResultWrapper wrapper) {
        wrapper.result = null;
    }

    /** Keeps the value as the result. */
    public static void b(MethodResultWrapper wrapper, Object value) {
        wrapper.result = value;
    }
}
