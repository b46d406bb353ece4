package com.velvovik.internal.content.screen

import android.content.Context
import com.velvovik.sdk.AdFormat

/** An interstitial (or app-open) ad. */
open class InterstitialScreenAd(context: Context, casId: String, format: AdFormat = AdFormat.INTERSTITIAL) :
    ScreenAdImpl(context, casId, format)

/** A rewarded ad. */
open class RewardedScreenAd(context: Context, casId: String) : ScreenAdImpl(context, casId, AdFormat.REWARDED)

/** The app's listener of a full-screen content. */
interface ScreenAdCallback

typealias RewardedScreenContent = RewardedScreenAd
typealias ScreenAdRequest = ScreenAdContent
