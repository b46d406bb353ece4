/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import android.view.View;
import android.view.ViewGroup;

/** Shows a plain View in the given container; the close comes right after the impression. */
public class MBSplashHandler extends MBridgeStandIn {
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    public int orientation;

    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countdown) {
        // canSkip and countdown are ignored, unlike the SDK, which uses them for skipping and
        // display time.
        super(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSupportZoomOut(boolean support) {
    }

    public void preLoad() {
        load();
    }

    public void preLoadByToken(String token) {
        load();
    }

    public boolean isReady(String token) {
        return isReady();
    }

    public void show(ViewGroup container, String token) {
        if (isReady()) container.addView(new View(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        show();
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
    }

    @Override
    protected void loaded() {
        if (loadListener != null) loadListener.onLoadSuccessed(ids, 1);
    }

    @Override
    protected void failed(String message) {
        if (loadListener != null) loadListener.onLoadFailed(ids, message, 1);
    }

    @Override
    protected void shown() {
        if (showListener != null) showListener.onShowSuccessed(ids);
        // Dismisses right after showing, where the SDK waits for the countdown to end or a skip.
        if (showListener != null) showListener.onDismiss(ids, 1);
    }

    @Override
    protected void showFailed(String message) {
        if (showListener != null) showListener.onShowFailed(ids, message);
    }
}
