package C8;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The analytics plugin and its analytics instance. */
public class l_2 {
    public final FirebaseAnalytics b;

    public l_2(FirebaseAnalytics analytics) {
        this.b = analytics;
    }
}
