/*
 * Stand-in for the Kidoz SDK (net.kidoz.*, not served here). Rule: initialize answers on the main looper, an error
 * without a publisher id or token. A load answers loaded on the main looper, except when its id (a banner's bid
 * markup, else the publisher id) starts with "nofill" (failed to load, 10404, no fill). A banner is a plain View:
 * with auto show it answers shown and the impression once attached. A loaded full-screen ad is loaded until shown:
 * show answers shown, impression, reward received (rewarded), closed.
 */
package net.kidoz.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public final class Kidoz {
    public static String publisherId;

    public interface InitListener {
        void onInitSuccess();

        void onInitError(String error);
    }

    public static void initialize(Context context, String publisherId, String token, InitListener listener) {
        Kidoz.publisherId = publisherId;
        post(() -> {
            if (publisherId == null || token == null) listener.onInitError("No publisher id or token");
            else listener.onInitSuccess();
        });
    }

    /** Answers a load of the id (null: the publisher id's) on the main looper. */
    public static void load(String id, Runnable loaded, Consumer<KidozError> failed) {
        String key = id == null ? publisherId : id;
        post(() -> {
            if (key != null && key.startsWith("nofill")) failed.accept(new KidozError(10404, "No fill"));
            else loaded.run();
        });
    }

    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
