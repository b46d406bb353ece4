/*
 * Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here). Rule for every handler: load answers
 * loaded on the main looper for any unit id, except a unit id starting with "nofill", which answers the
 * SDK's no-fill error; show answers shown, impression and a click-less close (complete view for rewarded);
 * banners and native ads are plain Views; bid tokens and creative ids are strings made from the ids.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** The part every full-screen handler shares: ids, extra info, mute, ready state and the main-looper answers. */
public abstract class MBridgeStandIn implements BaseExtraInterfaceForHandler {
    public static final String NO_FILL = "EXCEPTION_RETURN_EMPTY";
    protected final MBridgeIds ids;
    public JSONObject extraInfo;
    public int mute;
    private boolean ready;

    protected MBridgeStandIn(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean noFill(String unitId) {
        return unitId != null && unitId.startsWith("nofill");
    }

    @Override
    public void setExtraInfo(JSONObject info) {
        extraInfo = info;
    }

    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    public String getCreativeIdWithUnitId() {
        return "creative_" + ids.getUnitId();
    }

    public void load() {
        post(() -> {
            if (noFill(ids.getUnitId())) {
                failed(NO_FILL);
            } else {
                ready = true;
                loaded();
            }
        });
    }

    public void loadFromBid(String token) {
        load();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBidReady() {
        return ready;
    }

    public void show() {
        show(null);
    }

    public void show(Activity activity) {
        boolean wasReady = ready;
        ready = false;
        post(() -> {
            if (wasReady) shown(); else showFailed("ad not ready");
        });
    }

    public void showFromBid() {
        show(null);
    }

    public void showFromBid(Activity activity) {
        show(activity);
    }

    protected abstract void loaded();

    protected abstract void failed(String message);

    protected abstract void shown();

    protected abstract void showFailed(String message);
}
