/*
 * Keeps what MediationAd reports in private fields for a network's ad subclass. Clicks and
 * impressions go to the current listener: overrideClickHandling points views at onClick, and
 * overrideImpressionHandling calls onViewImpression once the view shows. Both report only while a
 * listener is set. destroy marks the ad expired and drops the listener, so later clicks and
 * impressions report nothing. setInformation copies another ad's data into this one.
 */
package com.velvovik.mediation.core;

import android.view.View;
import android.view.ViewTreeObserver;
import com.velvovik.mediation.api.AdCallback;
import java.util.List;
import networks.NetworkFactory;

/** The base of a network's loaded ad: holds what MediationAd reports, and tracks clicks and impressions. */
public class BidInfo implements MediationAd, View.OnClickListener {
    private AdCallback listener;
    private String creativeId;
    private int revenuePrecision;
    private double costPerMille;
    /**
     * The default network id until a network sets its own; getSourceName looks the name up by this
     * id.
     */
    private int sourceId = 32;
    /**
     * Empty rather than null, so callers can read the unit before it is set.
     */
    private String unitId = "";
    private AdExtras extras;
    private boolean destroyed;

    public BidInfo() {
    }

    @Override public AdCallback getListener() { return listener; }

    @Override public void setListener(AdCallback listener) { this.listener = listener; }

    @Override public String getCreativeId() { return creativeId; }

    @Override public void setCreativeId(String creativeId) { this.creativeId = creativeId; }

    @Override public int getRevenuePrecision() { return revenuePrecision; }

    @Override public void setRevenuePrecision(int precision) { revenuePrecision = precision; }

    @Override public double getCostPerMille() { return costPerMille; }

    @Override public void setCostPerMille(double costPerMille) { this.costPerMille = costPerMille; }

    @Override public int getSourceId() { return sourceId; }

    @Override public void setSourceId(int sourceId) { this.sourceId = sourceId; }

    @Override public String getUnitId() { return unitId; }

    @Override public void setUnitId(String unitId) { this.unitId = unitId; }

    @Override public AdExtras getExtras() { return extras; }

    @Override public void setExtras(AdExtras extras) { this.extras = extras; }

    /**
     * Resolved from the current source id on each call, so it follows setSourceId.
     */
    @Override public String getSourceName() { return NetworkFactory.INSTANCE.find(getSourceId()).getName(); }

    /**
     * Here an ad expires only through destroy.
     */
    @Override public boolean isExpired() { return destroyed; }

    @Override public void destroy() {
        // Clearing the listener makes onClick and onViewImpression silent from now on; the other
        // fields stay readable.
        destroyed = true;
        listener = null;
    }

    public MediationAd getInformation() { return this; }

    /** Copies what another ad reports (network, unit, creative, price, precision, extras). */
    public void setInformation(MediationAd ad) {
        // The listener and the destroyed state are not copied, so this ad keeps its own.
        sourceId = ad.getSourceId();
        unitId = ad.getUnitId();
        creativeId = ad.getCreativeId();
        costPerMille = ad.getCostPerMille();
        revenuePrecision = ad.getRevenuePrecision();
        extras = ad.getExtras();
    }

    /** Reports a click on each view through onClick. */
    public void overrideClickHandling(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        AdCallback callback = getListener();
        if (callback != null) callback.onAdClicked(this);
    }

    /** Reports the impression once the view is attached and drawn. */
    public void overrideImpressionHandling(final View view) {
        // Already visible: reports at once, without waiting for a draw.
        if (view.isAttachedToWindow() && view.isShown()) {
            onViewImpression(view);
            return;
        }
        // A one-element array lets the anonymous listener refer to itself when it removes itself.
        final ViewTreeObserver.OnPreDrawListener[] drawn = new ViewTreeObserver.OnPreDrawListener[1];
        drawn[0] = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Draw passes while the view is hidden keep the listener. The first pass with the
                // view shown removes it, so each call reports at most one impression.
                if (view.isShown()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(drawn[0]);
                    onViewImpression(view);
                }
                // Returning true lets every draw go ahead.
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(drawn[0]);
    }

    public void onViewImpression(View view) {
        AdCallback callback = getListener();
        if (callback != null) callback.onAdImpression(this);
    }
}
