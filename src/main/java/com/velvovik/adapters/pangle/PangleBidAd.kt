/*
 * Bridges Pangle client bidding into the mediation flow. Pangle's load callback lands in
 * handleLoadedAd, which uses up the pending request once. If that request already holds a bid, the
 * ad is delivered at the request's CPM. Otherwise the price is read from the ad, the ad is kept,
 * and a bid is reported to the request. Later, loadAdContent records a win and wraps the kept ad,
 * or noticeLoss reports the loss with the winner's price and network.
 */
package com.velvovik.adapters.pangle

import logging.Logger
import ads.AdError2
import networks.NetworkFactory
import android.util.Log
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.FullscreenRequest
import java.util.Locale

@Suppress("unused_parameter")
abstract class PangleBidAd(bidListener: AdRequest) : BidInfo(), PAGLoadListener<PangleAd>, BidAd {

    /**
     * Held only until the first load outcome; onError and handleLoadedAd both clear it, so any
     * later callback is ignored.
     */
    private var pendingRequest: AdRequest? = bidListener
    /**
     * Set only when the ad arrives as a new bid; loadAdContent and noticeLoss read it, and destroy
     * clears it.
     */
    private var pangleAd: PangleAd? = null

    override fun destroy() {
        super.destroy()
        pangleAd = null
    }

    override fun getBidResponse(): String {
        return "Not used"
    }

    /**
     * A bid without a kept ad counts as expired, so a destroyed bid, or one whose price was never
     * read, cannot be used.
     */
    override fun isExpired(): Boolean = super.isExpired() || pangleAd == null

    /**
     * Runs after this bid wins: Pangle is told the win price before the ad is wrapped, and with no
     * kept ad the request fails with code 0.
     */
    override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {
        val bidClient = pangleAd
        if (bidClient == null) {
            (request as ContentAdRequest).fail(AdError2(0, "Bid client is null"))
            return
        }
        (bidClient as PAGClientBidding
        ).win(price)
        deliverAd(request, bidClient)
    }

    override fun noticeLoss(reasonID: Int, price: Double, networkId: Int) {
        val bidClient = pangleAd
        if (bidClient == null) {
            Log.e(Logger.TAG, "Pangle Bid client is null")
            return
        }

        // Reason ids 2 and 100 pass through as text, 102 and 103 both become "102", and any other
        // id, e.g. 7, becomes "1".
        val reason = when (reasonID) {
            2 -> "2"
            100 -> "100"
            102, 103 -> "102"
            else -> "1"
        }
        // Ids 0, 5, 9 and 14 get fixed short names; any other id uses its NetworkFactory name in
        // lowercase with the English locale, so the device locale cannot change the letters.
        val otherAdn = when (networkId) {
            0 -> "admob"
            5 -> "applovin"
            9 -> "fan"
            14 -> "is"
            else -> NetworkFactory.fromId(networkId).name
                .lowercase(Locale.ENGLISH)
        }
        (bidClient as PAGClientBidding).loss(price, reason, otherAdn)
    }

    override fun onAdLoaded(pangleAd: PangleAd?) {
        handleLoadedAd(pangleAd)
    }

    /**
     * Clearing the request after reporting makes a later onAdLoaded return early in
     * handleLoadedAd.
     */
    override fun onError(errorCode: Int, message: String?) {
        reportError(pendingRequest, errorCode, message)
        pendingRequest = null
    }

    fun handleLoadedAd(pangleAd: PangleAd?) {
        // The request is taken and cleared before any branch, so only the first outcome is
        // handled.
        val listener = pendingRequest ?: return
        pendingRequest = null
        // A null ad fails the request as no fill.
        if (pangleAd == null) {
            (listener as ContentAdRequest).fail(AdError2.NO_FILL)
            return
        }
        listener.applyAd(pangleAd)
        val contentRequest = listener as ContentAdRequest
        // A request that already carries a bid is the win path: the ad is delivered at once, at
        // the request's CPM with precision 1.
        if (contentRequest.bidAd != null) {
            costPerMille = contentRequest.cpm
            revenuePrecision = 1
            deliverAd(listener, pangleAd)
            return
        }
        // Otherwise the ad must carry a numeric "price" extra; a missing or non-numeric value
        // falls through to the "Not bidding placement" failure with code 10.
        val requestCents = (pangleAd.getExtraInfo("price") as? Number)?.toDouble()
        if (requestCents != null) {
            costPerMille = requestCents
            revenuePrecision = 1
            this.pangleAd = pangleAd
            // The "tag_id" extra becomes the creative id as text, or null if absent.
            creativeId = pangleAd.getExtraInfo("tag_id")?.toString()
            (listener as RtbBidUnit).onBidReady(this, null)
            return
        }
        contentRequest.fail(AdError2(10, "Not bidding placement"))
    }

    /**
     * Picks the adapter by the SDK ad's runtime type, and each branch casts the request to the
     * request kind for that format; an unknown ad type fails the request with code 10.
     */
    private fun deliverAd(request: AdRequest2, ad: PangleAd) {
        when (ad) {
            is PAGBannerAd -> {
                val adapter = PangleBannerAd(ad)
                // The new adapter is a separate BidInfo, so creative id, precision and CPM are
                // copied onto it before the request sees it.
                adapter.creativeId = creativeId
                adapter.revenuePrecision = revenuePrecision
                adapter.costPerMille = costPerMille
                (request as BannerRequest2).setMediationAd(adapter)
            }
            is PAGInterstitialAd -> {
                val fullscreenAdapter = PangleInterstitialAd(ad)
                fullscreenAdapter.creativeId = creativeId
                fullscreenAdapter.revenuePrecision = revenuePrecision
                fullscreenAdapter.costPerMille = costPerMille
                (request as FullscreenRequest).onAdReady(fullscreenAdapter)
            }
            is PAGRewardedAd -> {
                val fullscreenAdapter = PangleRewardedAd(ad)
                fullscreenAdapter.creativeId = creativeId
                fullscreenAdapter.revenuePrecision = revenuePrecision
                fullscreenAdapter.costPerMille = costPerMille
                (request as FullscreenRequest).onAdReady(fullscreenAdapter)
            }
            is PAGAppOpenAd -> {
                val fullscreenAdapter = PangleAppOpenAd(ad)
                fullscreenAdapter.creativeId = creativeId
                fullscreenAdapter.revenuePrecision = revenuePrecision
                fullscreenAdapter.costPerMille = costPerMille
                (request as FullscreenRequest).onAdReady(fullscreenAdapter)
            }
            is PAGNativeAd -> {
                val nativeAdapter = PangleNativeAd(ad)
                nativeAdapter.creativeId = creativeId
                nativeAdapter.revenuePrecision = revenuePrecision
                nativeAdapter.costPerMille = costPerMille
                (request as ContentAdRequest).sendAd(nativeAdapter)
            }
            else -> {
                (request as ContentAdRequest).fail(AdError2(10, "Loaded not supported ad type " + ad.javaClass))
            }
        }
    }
}
