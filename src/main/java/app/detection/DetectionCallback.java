package app.detection;

import app.base.FeatureChecks;

/** Turns address detection on or off once its feature check completes. */
public final class DetectionCallback implements FeatureChecks.Callback {
    public static volatile boolean enabled;
    public final int kind;

    public DetectionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted(boolean on) {
        enabled = on;
    }
}
