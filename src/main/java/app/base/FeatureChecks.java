package app.base;

/** Feature switches: a feature is gatekept as "FBSDKFeature<id>" and is on unless its gatekeeper says otherwise. */
public final class FeatureChecks {
    public interface Callback {
        void onCompleted(boolean enabled);
    }

    private FeatureChecks() {
    }

    public static void check(int feature, Callback callback) {
        callback.onCompleted(com.facebook.internal.m_2.b("FBSDKFeature" + feature, com.facebook.m_2.c, true));
    }
}
