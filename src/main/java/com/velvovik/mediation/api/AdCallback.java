package com.velvovik.mediation.api;

import android.app.Activity;
import com.velvovik.mediation.AdAgent;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.core.MediationAd;
import com.velvovik.sdk.AdFormat;
import errors.AdError2;

/** The listener a loaded ad reports its events to. */
public interface AdCallback extends AdAgent {
    AdFormat getFormat();

    ContextService getContextService();

    /** The Activity to show in; null (after a show failure with code 13) when there is none. */
    Activity requireUIContext(MediationAd ad);

    void onAdShowed(MediationAd ad);

    void onAdImpression(MediationAd ad);

    void onAdClicked(MediationAd ad);

    void onAdDismissed(MediationAd ad);

    void onAdExpired(MediationAd ad);

    void onAdFailedToShow(MediationAd ad, AdError2 error);

    void onUserEarnedReward(MediationAd ad);
}
