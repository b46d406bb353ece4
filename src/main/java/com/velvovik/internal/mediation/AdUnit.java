package com.velvovik.internal.mediation;

import android.util.Log;
import com.velvovik.internal.WeakRefHolder;
import com.velvovik.internal.content.nativead.ContentAdRequest;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.api.MediationAdapter;
import com.velvovik.mediation.core.AdRequest2;
import com.velvovik.mediation.core.BidResponse;
import com.velvovik.mediation.core.CreativeInfo;
import com.velvovik.mediation.core.MediationAd;
import errors.AdError2;

/**
 * One mediation unit: a network entry and the request that loads it. Status: 0 idle, 10 loading,
 * 11 kept after a win, 2 failed. The unit tells its owner (a waterfall or a bidding session) when a
 * load ends.
 */
public class AdUnit implements MediationAdapter {
    private final MediationNetwork config;
    private final ContentAdRequest request;
    private final WeakRefHolder ownerRef = new WeakRefHolder(null);
    private MediationAd ad;
    private int status;
    private AdError2 error;
    private Object loadRequest;
    private long lockedUntil;

    public AdUnit(MediationNetwork config, ContentAdRequest request) {
        this.config = config;
        this.request = request;
    }

    public MediationNetwork getConfig() { return config; }

    public MediationNetwork getMediation() { return config; }

    public MediationNetwork getNetwork() { return config; }

    public ContentAdRequest getRequest() { return request; }

    public ContentAdRequest getBid() { return request; }

    public WeakRefHolder getOwnerRef() { return ownerRef; }

    public WeakRefHolder getHolder() { return ownerRef; }

    public MediationAd getAd() { return ad; }

    public void setAd(MediationAd ad) { this.ad = ad; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getState() { return status; }

    public void setState(int state) { status = state; }

    public AdError2 getError() { return error; }

    public void setError(AdError2 error) { this.error = error; }

    public Object getLoadRequest() { return loadRequest; }

    public void setLoadRequest(Object value) { loadRequest = value; }

    public Object getPendingRequest() { return loadRequest; }

    public void setPendingRequest(Object value) { loadRequest = value; }

    public int getSourceId() { return config.getNetwork().getSourceId(); }

    public void setSourceId(int sourceId) { }

    public String getSourceName() { return config.buildName(); }

    public double getCostPerMille() { return request.getPrice(); }

    public void setCostPerMille(double value) { request.setPrice(value); }

    public int getRevenuePrecision() { return 0; }

    public void setRevenuePrecision(int value) { }

    public void destroy() { reset(); }

    /** Records the error; with penalty, a bidding unit sits out for its penalty seconds. */
    public void setError(AdError2 error, boolean penalty) {
        this.error = error;
        status = 2;
        if (penalty && this instanceof BidResponse) {
            lockedUntil = System.currentTimeMillis() + ((BidResponse) this).getPenaltySeconds() * 1000L;
        }
    }

    public void failLoad(AdError2 error, boolean penalty) { setError(error, penalty); }

    public boolean isLocked() { return lockedUntil > System.currentTimeMillis(); }

    public boolean shouldSkip() { return isLocked(); }

    /** True while an operation (a load) runs. */
    public boolean isDestroyed() { return status == 10; }

    public boolean isProcessing() { return isDestroyed(); }

    /** A loaded result that can be handed out: a fresh bid, or an unexpired ad. */
    public boolean isAvailable() {
        if (status == 10 || status == 2) return false;
        if (this instanceof BidResponse) return ((BidResponse) this).getBidResponse() != null;
        return ad != null && !ad.isExpired();
    }

    public boolean isReady() { return isAvailable(); }

    public boolean expireIfStale() {
        return !isDestroyed() && (ad == null || ad == this || !ad.isExpired());
    }

    /** Hands out the result: a bid unit itself while fresh, else the ad, which leaves the unit. */
    public MediationAd takeAd() {
        if (this instanceof BidResponse) return ((BidResponse) this).asAd();
        MediationAd result = ad;
        ad = null;
        return result;
    }

    /** Drops the result: the held ad is destroyed. */
    public void reset() {
        MediationAd held = ad;
        ad = null;
        status = 0;
        error = null;
        if (held != null && held != this) {
            try {
                held.destroy();
            } catch (Throwable e) {
                logging.Logger.log(this, "Destroy ad " + android.util.Log.getStackTraceString(e), Log.ERROR);
            }
        }
    }

    @Override
    public void onAdLoadBegin(AdRequest2 request, CreativeInfo listener) {
    }

    @Override
    public void onAdLoadSuccess(AdRequest2 request, MediationAd ad) {
        // An ad that reports no price or network of its own takes the unit's floor and network.
        if (ad.getCostPerMille() <= 0.0) ad.setCostPerMille(this.request.getPrice());
        if (ad.getSourceId() == 32) ad.setSourceId(getSourceId());
        this.ad = ad;
        status = 0;
        error = null;
        notifyOwner(true);
    }

    @Override
    public void onAdLoadFailure(AdRequest2 request, AdError2 error) {
        ad = null;
        this.error = error;
        status = 2;
        notifyOwner(false);
    }

    private void notifyOwner(boolean success) {
        java.lang.ref.WeakReference<?> ref = ownerRef.getRef();
        Object owner = ref == null ? null : ref.get();
        if (owner instanceof WaterfallSource) {
            ((WaterfallSource) owner).onUnitLoaded(this, success);
        }
    }

    @Override
    public String getLogTag() {
        java.lang.ref.WeakReference<?> ref = ownerRef.getRef();
        Object owner = ref == null ? null : ref.get();
        String tag = owner instanceof AdAgent ? ((AdAgent) owner).getLogTag() : "Unlinked";
        return tag + " > " + config.buildName();
    }
}
