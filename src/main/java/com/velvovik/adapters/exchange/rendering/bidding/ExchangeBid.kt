package com.velvovik.adapters.exchange.rendering.bidding

import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.rendering.models.AdDetails

/** A won bid of the exchange: its markup (HTML, or VAST XML) and its size in dp (0 when the bid gives none). */
class ExchangeBid(val markup: String, var width: Int, var height: Int) {
    val isVast: Boolean get() = markup.contains("<VAST")
}

/** Told how a banner's render went, and of its clicks and MRAID close. */
interface ExchangeBannerListener {
    /** The markup has rendered. */
    fun onRendered()
    fun onClick()
    fun onLoadFailed(exception: ExchangeException)
    fun onExpanded()
    fun onClosed()
}

/** Told how an interstitial's render went and what happens while it shows. */
interface ExchangeInterstitialListener {
    fun onImpression(view: InterstitialView?)
    fun onClick(view: InterstitialView?)
    fun onExpanded(view: InterstitialView?)
    fun onClosed(view: InterstitialView?)
    fun onRewardEarned(view: InterstitialView?)
    fun onLoadSuccess(view: InterstitialView?, details: AdDetails?)
    fun onLoadFailed(view: InterstitialView?, error: ExchangeException)
}
