/*
 * Stand-in for the YSO Network SDK (com.ysocorp.ysonetwork, not served here). Rule: initialize is Initializing
 * until the main looper runs, then Initialized (Failed without a key). A load answers onLoad on the main looper:
 * None for any key, except one starting with "nofill" (NoFill). A show answers on the main looper: a banner's
 * onDisplay with a plain View; a full-screen ad's onDisplay, then onClose(completed, rewarded for rewarded ads).
 */
package com.ysocorp.ysonetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.ysocorp.ysonetwork.enums.YNEnumActionError;
import com.ysocorp.ysonetwork.enums.YNEnumInitializationStatus;

public final class YsoNetwork {
    private static volatile YNEnumInitializationStatus status = YNEnumInitializationStatus.NotInitialized;

    public interface ActionLoad {
        void onLoad(YNEnumActionError error);
    }

    public interface ActionDisplay {
        void onDisplay(View view);

        void onClick();

        void onClose(boolean completed, boolean rewarded);
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            status = YNEnumInitializationStatus.Failed;
            return;
        }
        status = YNEnumInitializationStatus.Initializing;
        post(() -> status = YNEnumInitializationStatus.Initialized);
    }

    public static YNEnumInitializationStatus initializationStatus() { return status; }

    private static void load(String key, ActionLoad action) {
        post(() -> action.onLoad(key.startsWith("nofill") ? YNEnumActionError.NoFill : YNEnumActionError.None));
    }

    public static void bannerLoad(String key, ActionLoad action) { load(key, action); }

    public static void interstitialLoad(String key, ActionLoad action) { load(key, action); }

    public static void rewardedLoad(String key, ActionLoad action) { load(key, action); }

    public static void bannerShow(String key, ActionDisplay action, Activity activity) {
        post(() -> action.onDisplay(new View(activity)));
    }

    private static void show(ActionDisplay action, Activity activity, boolean rewarded) {
        post(() -> {
            action.onDisplay(new View(activity));
            action.onClose(true, rewarded);
        });
    }

    public static void interstitialShow(String key, ActionDisplay action, Activity activity) { show(action, activity, false); }

    public static void rewardedShow(String key, ActionDisplay action, Activity activity) { show(action, activity, true); }

    private static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
