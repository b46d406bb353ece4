/*
 * Adapts an exchange interstitial or rewarded bid to the mediation fullscreen contract. The
 * constructor fixes the config from the request format and the bid type. loadAdUI registers this
 * object as the InterstitialView listener and loads; onLoadSuccess or onLoadFailed then settles
 * the pending request once. showScreen attaches the view to the activity the callback supplies and
 * shows it. Impression, click and reward events are forwarded to the callback listener.
 */
package com.velvovik.adapters.exchange.bridge

import com.velvovik.adapters.exchange.api.data.AdType
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeBid
import com.velvovik.adapters.exchange.rendering.bidding.ExchangeInterstitialListener
import com.velvovik.adapters.exchange.rendering.models.AdDetails
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.sdk.AdFormat2

internal class ExchangeInterstitialAd @Throws(ExchangeException::class) constructor(
    request: FullscreenRequest,
    private val bid: ExchangeBid
) : BidInfo(), RewardedAdapter, UIAdLoader, ExchangeInterstitialListener {

    private val interstitialView = InterstitialView(
        ServiceLocator.contextService.getContext()
    )
    private val config = ExchangeConfig()

    private var pendingRequest: FullscreenRequest? = null

    init {
        // This cast throws ClassCastException for any other FullscreenRequest, so construction
        // fails before the config is touched.
        request as ContentAdRequest

        config.setRewarded(request.format == AdFormat2.REWARDED)
        // The same isVast flag later chooses the show overload that takes the config.
        config.setAdType(if (bid.isVast) AdType.VAST else AdType.INTERSTITIAL)
        config.placementId = request.placement
    }

    override fun destroy() {
        super.destroy()
        interstitialView.destroy()
    }

    override fun loadAdUI(request: AdRequest2) {
        pendingRequest = request as ContentAdRequest

        // The listener is set before load, so every load callback reaches this object.
        interstitialView.setInterstitialViewListener(this)
        interstitialView.setPubBackGroundOpacity(1f)
        interstitialView.load(config, bid)
    }

    override fun showScreen(listener: AdCallback) {
        // Without a UI context, nothing is attached or shown.
        val activity = listener.requireUIContext(this) ?: return
        interstitialView.renderView.attach(activity)

        // Copies the bid type and placement into the view's details before it is shown.
        interstitialView.details.apply {
            isVast = bid.isVast
            placementId = config.placementId
        }

        if (bid.isVast) interstitialView.show(activity, config)
        else interstitialView.show(activity)
    }

    override fun onImpression(view: InterstitialView?) {
        listener?.onAdImpression(this)
    }

    override fun onClick(view: InterstitialView?) {
        listener?.onAdClicked(this)
    }

    override fun onExpanded(view: InterstitialView?) {}

    override fun onClosed(view: InterstitialView?) {}

    override fun onRewardEarned(view: InterstitialView?) {
        listener?.onUserEarnedReward(this)
        // Dismissal is reported right after the reward; onClosed reports nothing.
        listener?.onAdDismissed(this)
    }

    override fun onLoadSuccess(
        view: InterstitialView?,
        details: AdDetails?
    ) {
        pendingRequest?.setLoadedAd(this)
        // Clearing means a repeated load callback cannot settle the request again.
        pendingRequest = null
    }

    override fun onLoadFailed(
        view: InterstitialView?,
        error: ExchangeException
    ) {
        pendingRequest?.let {
            reportLoadError(it, error)
        }
        pendingRequest = null
    }
}
