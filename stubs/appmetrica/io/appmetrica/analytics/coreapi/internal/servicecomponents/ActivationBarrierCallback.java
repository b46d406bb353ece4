/* Stand-in for AppMetrica's ActivationBarrierCallback (the analytics SDK can't be had). */
package io.appmetrica.analytics.coreapi.internal.servicecomponents;

public interface ActivationBarrierCallback {
    void onWaitFinished();
}
