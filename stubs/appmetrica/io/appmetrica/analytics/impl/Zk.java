// Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.Zk (the SDK can't be had): the active SIM subscriptions.
package io.appmetrica.analytics.impl;

import android.telephony.SubscriptionManager;

public class Zk {
    public static Object b(SubscriptionManager manager) {
        return manager.getActiveSubscriptionInfoList();
    }
}
