/* Stand-in for AppMetrica's FunctionWithThrowable (the analytics SDK can't be had). */
package io.appmetrica.analytics.coreapi.internal.backport;

public interface FunctionWithThrowable<A, B> {
    B apply(A input) throws Throwable;
}
