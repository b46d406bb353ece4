/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeStandIn;
import com.mbridge.msdk.out.RewardInfo;

/**
 * The rest of this class does not differ in a way worth noting; the show path below is where it
 * departs from the SDK.
 */
public class MBNewInterstitialHandler extends MBridgeStandIn {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded() {
        if (listener != null) listener.onLoadCampaignSuccess(ids);
        if (listener != null) listener.onResourceLoadSuccess(ids);
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onResourceLoadFail(ids, message);
    }

    @Override
    protected void shown() {
        if (listener == null) return;
        listener.onAdShow(ids);
        // Closes at once after onAdShow, with no reward, where the SDK waits for the user to close
        // the ad.
        listener.onAdClose(ids, new RewardInfo(false));
    }

    @Override
    protected void showFailed(String message) {
        if (listener != null) listener.onShowFail(ids, message);
    }
}
