// Stand-in for Play Billing's internal com.google.android.gms.internal.play_billing.zzhe (billing can't be had):
// a lazily made value, made once on first use.
package com.google.android.gms.internal.play_billing;

import java.util.concurrent.Callable;

public class zzhe {
    private final Callable<Object> maker;
    private Object value;
    private boolean made;

    public zzhe(Callable<Object> maker) {
        this.maker = maker;
    }

    public synchronized Object zzc() {
        if (!made) {
            try {
                value = maker.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            made = true;
        }
        return value;
    }
}
