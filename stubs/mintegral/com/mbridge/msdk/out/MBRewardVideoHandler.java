/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBridgeStandIn {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded() {
        if (listener != null) listener.onLoadSuccess(ids);
        if (listener != null) listener.onVideoLoadSuccess(ids);
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onVideoLoadFail(ids, message);
    }

    @Override
    protected void shown() {
        if (listener == null) return;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        // Always grants the reward right after showing, where the SDK rewards only a completed
        // view.
        listener.onAdClose(ids, new RewardInfo(true));
    }

    @Override
    protected void showFailed(String message) {
        if (listener != null) listener.onShowFail(ids, message);
    }
}
