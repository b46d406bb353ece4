/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;

/** A plain View that keeps what it is given. */
public class MBMediaView extends FrameLayout {
    public boolean soundOn;
    public Campaign campaign;
    public OnMBMediaViewListener listener;

    public MBMediaView(Context context) {
        super(context);
    }

    public void setVideoSoundOnOff(boolean on) {
        soundOn = on;
    }

    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
        this.listener = listener;
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
    }

    public void destory() {
        campaign = null;
        listener = null;
    }
}
