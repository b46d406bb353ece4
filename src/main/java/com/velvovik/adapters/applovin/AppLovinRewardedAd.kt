/*
 * Rewarded format of the fullscreen adapter. createFullscreenAd builds a MaxRewardedAdImpl with
 * this object as its listener, so the SDK reward callback reaches onUserRewarded. A fresh core SDK
 * instance is taken from the given context on each call.
 */
package com.velvovik.adapters.applovin

import android.content.Context
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.sdk.AppLovinSdk

internal class AppLovinRewardedAd : AppLovinFullscreenAdapter(MaxAdFormat.REWARDED), MaxRewardedAdListener {
    // **************************************
    // ********* Reward callbacks ***********
    // **************************************

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // The reward amount and label are ignored; only the fact that a reward was earned is
        // forwarded.
        listener?.onUserEarnedReward(this)
    }

    override fun createFullscreenAd(context: Context, unitId: String): MaxFullscreenAdImpl {
        val adFormat = MaxAdFormat.REWARDED
        val adFormatLabel = adFormat.getLabel()
        val coreSdk = AppLovinSdk.getInstance(context).coreSdk
        return MaxRewardedAdImpl(unitId, adFormat, this, adFormatLabel, coreSdk, context)
    }
}
