/*
 * Turns InMobi banner callbacks into mediation results and ad events. request is the request still
 * waiting for a result, and it is cleared after the first success or failure. currentAd starts as
 * the adapter and becomes the loaded InMobiBannerAd on success. Display, dismiss, click and
 * impression callbacks go to whichever ad is current and are dropped while it is null.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.MediationAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class InMobiBannerListener : BannerAdEventListener() {

    var request: AdContext? = null
    var currentAd: MediationAd? = null

    override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, metaInfo: AdMetaInfo) {
        // Only the first load result counts. Once request is cleared, a repeated success returns
        // here without creating a second ad.
        val request = request ?: return
        this.request = null

        val ad = InMobiBannerAd(inMobiBanner)
        InMobiUtils.applyAdInfo(metaInfo, ad, request)

        currentAd = ad
        (request as BannerRequest2).setMediationAd(ad)
    }

    override fun onAdLoadFailed(inMobiBanner: InMobiBanner, adRequestStatus: InMobiAdRequestStatus) {
        onAdFetchFailed(inMobiBanner, adRequestStatus)
    }

    override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, metaInfo: AdMetaInfo) {
        // If applyBidInfo returns true, both fields are cleared. A later load success then returns
        // early, and event callbacks find no ad.
        if (InMobiUtils.applyBidInfo(metaInfo, currentAd, request)) {
            request = null
            currentAd = null
        }
    }

    override fun onAdFetchFailed(inMobiBanner: InMobiBanner, adRequestStatus: InMobiAdRequestStatus) {
        // Load failures also arrive here. Clearing request afterwards means a request is failed at
        // most once.
        request?.let { (it as ContentAdRequest).fail(InMobiUtils.toAdError(adRequestStatus)) }
        request = null
        currentAd = null
    }

    override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
        currentAd?.let { it.listener?.onAdShowed(it) }
    }

    override fun onAdDismissed(inMobiBanner: InMobiBanner) {
        currentAd?.let { it.listener?.onAdDismissed(it) }
    }

    override fun onAdClicked(
        inMobiBanner: InMobiBanner,
        map: MutableMap<Any, Any>
    ) {
        currentAd?.let { it.listener?.onAdClicked(it) }
    }

    override fun onAdImpression(inMobiBanner: InMobiBanner) {
        currentAd?.let { it.listener?.onAdImpression(it) }
    }

}
