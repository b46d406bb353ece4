/*
 * Stand-in for the Ogury SDK (com.ogury.*, not served here). Rule: start answers on the main looper, an error
 * (2201) without an asset key. A load answers onAdLoaded on the main looper for any ad unit, except one starting
 * with "nofill" (onAdError 2002, no fill, a load error); a bid's markup loads the same way. Each full-screen load
 * adds a loaded ad to its ad unit and each show takes one (isLoaded while one is left); show answers impression,
 * rewarded (rewarded ads), closed. A banner is a plain View that answers the impression once attached. A bid token
 * is made from the asset key.
 */
package com.ogury.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ogury.core.OguryError;

public final class Ogury {
    public static String assetKey;

    public interface OnStartListener {
        void onStarted(OguryError error);
    }

    public static void start(Context context, String assetKey, OnStartListener listener) {
        Ogury.assetKey = assetKey;
        post(() -> listener.onStarted(assetKey == null || assetKey.isEmpty() ? new OguryError(2201, "No asset key") : null));
    }

    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
