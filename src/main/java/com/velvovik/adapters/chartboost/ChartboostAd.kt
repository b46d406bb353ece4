/*
 * Adapts one Chartboost Banner, Rewarded or Interstitial ad to the mediation banner and fullscreen
 * interfaces. Construction picks the ad type from the request format and starts caching, passing
 * the bid payload when there is one. The cache result arrives in onAdLoaded and resolves the
 * pending request once. Banners are shown through createView and fullscreen ads through
 * showScreen. The other Chartboost callbacks are forwarded to the current listener. destroy posts
 * a cleanup step that detaches a banner and clears the cache if a view was created.
 */
package com.velvovik.adapters.chartboost

import android.util.Log
import android.view.View
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor
import errors.AdError2
import logging.AdLogger

internal class ChartboostAd(
    request: AdRequest2,
    mediation: Mediation
) : BidInfo(), BannerAd2, RewardedAdapter, CreativeInfo,
    BannerCallback, InterstitialCallback, RewardedCallback {

    /**
     * Consumed by the first cache result, so later cache callbacks are ignored.
     */
    private var pendingRequest: AdRequest2? = request
    private val ad: Ad
    /**
     * Set by createView; releaseResources clears the cache only when this is true.
     */
    private var cacheRequested = false

    init {
        request as ContentAdRequest
        ad = if (request.format.isBanner()) {
            // A sizeType of 1 selects leaderboard and 2 selects medium, and any other value falls
            // back to standard.
            val size = when ((request as BannerRequest2).sizeType) {
                1 -> Banner.BannerSize.LEADERBOARD
                2 -> Banner.BannerSize.MEDIUM
                else -> Banner.BannerSize.STANDARD
            }
            Banner(ServiceLocator.contextService.getContext(), request.placementId, size, this, mediation)
        } else if (request.format == AdFormat2.REWARDED) {
            Rewarded(request.placementId, this, mediation)
        } else {
            Interstitial(request.placementId, this, mediation)
        }
        // A null payload caches without a bid; any non-null payload, even an empty one, is passed
        // to cache.
        var payload = request.bidPayload
        if (payload != null) {
            ad.cache(payload)
        } else {
            ad.cache()
        }
    }

    private fun releaseResources() {
        if (ad is Banner) {
            ad.detach()
        }
        if (cacheRequested) {
            ad.clearCache()
        }
    }

    private fun showAd() {
        ad.show()
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        cacheRequested = true

        // The view is returned at once, and show is posted to the main executor to run 500 ms
        // later.
        AdExecutor.main.postDelayed(500) { showAd() }

        // This cast holds only for the Banner branch of init.
        return ad as View
    }

    override fun showScreen(listener: AdCallback) {
        ad.show()
    }

    override fun destroy() {
        super.destroy()
        AdExecutor.post { releaseResources() }
    }

    override fun onAdClicked(event: ClickEvent, e: ClickError?) {
        val listener = listener ?: return
        if (e == null) {
            listener.onAdClicked(this)
        } else {
            AdLogger.w(listener, "Ad Click failed: " + e.getCode().name, Log.WARN)
        }
    }

    override fun onAdDismiss(event: DismissEvent) {
        listener?.onAdDismissed(this)
    }

    override fun onAdExpired(event: ExpirationEvent) {
        listener?.onAdExpired(this)
    }

    override fun onAdLoaded(event: CacheEvent, e: CacheError?) {
        handleCacheResult(event.getAdID(), e)
    }

    override fun onAdRequestedToShow(event: ShowEvent) {}

    override fun onAdShown(event: ShowEvent, e: ShowError?) {
        if (e == null) {
            // Banners send no shown event to the listener, and only errors are reported for them.
            if (ad !is Banner) listener?.onAdShowed(this)
        } else {
            // Known show errors map to shared mediation errors; any other code becomes code 0 with
            // the code name and the exception text.
            val fail = when (e.getCode()) {
                ShowError.Code.NO_CACHED_AD -> AdError2.NOT_READY
                ShowError.Code.INTERNET_UNAVAILABLE -> AdError2.NO_CONNECTION
                ShowError.Code.SESSION_NOT_STARTED -> AdError2.NOT_INITIALIZED
                ShowError.Code.AD_ALREADY_VISIBLE -> AdError2(12, null)
                else -> AdError2(0, e.getCode().name + " " + e.getException())
            }
            listener?.onAdFailedToShow(this, fail)
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        // Replaces the creative id recorded at load with the one reported at impression.
        creativeId = event.getAdID()
        listener?.onAdImpression(this)
    }

    override fun onRewardEarned(event: RewardEvent) {
        listener?.onUserEarnedReward(this)
    }

    private fun handleCacheResult(adID: String?, e: CacheError?) {
        val request = pendingRequest ?: return
        pendingRequest = null
        // The creative id is set before the request is notified, so it is already available when
        // the load callback runs.
        if (e == null) {
            creativeId = adID
            if ((request as ContentAdRequest).format.isBanner()) {
                (request as BannerRequest2).setMediationAd(this)
            } else {
                (request as FullscreenRequest).onFullscreenLoaded(this)
            }
            return
        }
        val fail = when (e.getCode()) {
            CacheError.Code.NO_AD_FOUND -> AdError2.NO_FILL
            CacheError.Code.NETWORK_FAILURE, CacheError.Code.INTERNET_UNAVAILABLE -> AdError2.NO_CONNECTION
            // Example: an INTERNAL error whose exception has message m gives AdError2(0, m); with
            // no exception or no message it gives code 2 with the country text.
            CacheError.Code.INTERNAL -> {
                e.getException()?.message?.let {
                    AdError2(0, it)
                } ?: AdError2(2, "Current country not supported")
            }
            CacheError.Code.SESSION_NOT_STARTED -> AdError2.NOT_INITIALIZED
            CacheError.Code.BANNER_DISABLED -> AdError2(
                10,
                "Disabled format"
            )
            else -> AdError2(0, e.getCode().name + " " + e.getException())
        }
        (request as ContentAdRequest).onFailure(fail)
    }
}
