package app.callbacks;

import app.base.FeatureChecks;

/** Turns suggested events on or off once their feature check completes. */
public final class EventCallback implements FeatureChecks.Callback {
    public static volatile boolean enabled;
    public final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted(boolean on) {
        enabled = on;
    }
}
