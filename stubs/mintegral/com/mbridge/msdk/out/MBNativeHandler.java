/* Stand-in for the Mintegral SDK (com.mbridge.msdk, not served here); the rule is in out/MBridgeStandIn.java. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads "ad_num" campaigns named after the unit id, with an icon and an image still to fetch. A registered
 * view logs the impression on the main looper, and its clicks report onAdClick.
 */
public class MBNativeHandler implements BaseExtraInterfaceForHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    public JSONObject extraInfo;
    public boolean released;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExtraInfo(JSONObject info) {
        extraInfo = info;
    }

    public void load() {
        String unitId = (String) properties.get("unit_id");
        MBridgeStandIn.post(() -> {
            if (listener == null) return;
            if (MBridgeStandIn.noFill(unitId)) {
                listener.onAdLoadError(MBridgeStandIn.NO_FILL);
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            Object count = properties.get("ad_num");
            // Campaigns are made up from the unit and placement ids rather than fetched from the
            // ad server as in the SDK; a missing or non-Integer "ad_num" gives one campaign.
            for (int i = count instanceof Integer ? (Integer) count : 1; i > 0; i--) {
                CampaignEx campaign = new CampaignEx();
                campaign.appName = unitId;
                campaign.appDesc = (String) properties.get("placement_id");
                campaign.iconUrl = "mbridge://" + unitId + "/icon";
                campaign.imageUrl = "mbridge://" + unitId + "/image";
                campaigns.add(campaign);
            }
            listener.onAdLoaded(campaigns, 0);
        });
    }

    /**
     * Ignores the token and loads by unit id, unlike the SDK, which loads the ad of the won bid.
     */
    public void bidLoad(String token) {
        load();
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        MBridgeStandIn.post(() -> {
            if (listener != null) listener.onLoggingImpression(0);
        });
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) clickable.setOnClickListener(null);
    }

    public String getCreativeIdWithUnitId() {
        return "creative_" + properties.get("unit_id");
    }

    public void release() {
        released = true;
        listener = null;
    }

    public void bidRelease() {
        release();
    }
}
