/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

/** A plain View; the impression is logged when it is attached to a window. */
public class MBBannerView extends FrameLayout implements BaseExtraInterfaceForHandler {
    private MBridgeIds ids;
    private BannerAdListener listener;
    public BannerSize size;
    public int refreshTime = -1;
    public boolean closeButton = true;
    public boolean released;
    public JSONObject extraInfo;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The value is only stored: this stub never refreshes, unlike the SDK banner, which reloads on
     * this interval.
     */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        closeButton = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExtraInfo(JSONObject info) {
        extraInfo = info;
    }

    public void load() {
        MBridgeStandIn.post(() -> {
            if (listener == null) return;
            if (MBridgeStandIn.noFill(ids.getUnitId())) listener.onLoadFailed(ids, MBridgeStandIn.NO_FILL);
            else listener.onLoadSuccessed(ids);
        });
    }

    /**
     * Ignores the token and loads by unit id, unlike the SDK.
     */
    public void loadFromBid(String token) {
        load();
    }

    public String getCreativeIdWithUnitId() {
        return "creative_" + ids.getUnitId();
    }

    public void release() {
        released = true;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onLogImpression(ids);
    }
}
