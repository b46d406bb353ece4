package com.velvovik.mediation.core

import android.view.View
import com.velvovik.mediation.api.AdCallback

/** A full-screen ad, shown by showScreen. */
interface RewardedAdapter : MediationAd {
    fun showScreen(listener: AdCallback)
}

/** A banner ad: its view for the request. */
interface BannerAd2 : MediationAd {
    fun createView(request: AdContext, listener: AdCallback): View
}

/** A won bid, handed out while fresh. */
interface BidResponse : BidAd {
    fun getPenaltySeconds(): Int
    fun asAd(): MediationAd?
}

/** A network loader or an ad that loads itself. */
interface CreativeInfo

/** An ad that is destroyed before the next load. */
interface SingleAd : MediationAd

/** Extra data of a loaded ad. */
interface AdExtras

/** An ad that stays with its bid unit after the win. */
open class MediationAdRequest : BidInfo()
