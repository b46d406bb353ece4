package com.velvovik.mediation.core

import ads.AdSize
import android.app.Activity
import com.velvovik.sdk.AdFormat
import errors.AdError2

/** A load request as a network's loader sees it: what to load, and where the result goes. */
interface AdRequest2 {
    val unitId: String
    val adUnitId: String get() = unitId
    val placementId: String get() = unitId
    val format: AdFormat
    val costPerMille: Double

    /** The bid markup to load from, when the request is a won bid. */
    val bidResponse: String?
    val adMarkup: String? get() = bidResponse
    val info: AdRequestInfo

    fun getParam(key: String): String?
    fun getOption(key: String): String? = getParam(key)
    fun getString(key: String): String? = getParam(key)

    fun getActivity(): Activity?

    fun setAdSize(size: AdSize)

    /** Ends the load with an error. */
    fun fail(error: AdError2)
    fun onLoadFailed(error: AdError2) = fail(error)
    fun onRequestFailed(error: AdError2) = fail(error)
    fun onSourceFailed(error: AdError2) = fail(error)

    /** Continues a load that waited for the network's SDK. */
    fun onSourceReady()
}

interface AdRequestInfo {
    val id: String
}

/** The size of a banner request: 0 banner, 1 leaderboard, 2 medium rectangle, 3 other. */
interface BannerSize {
    val size: AdSize
    val sizeType: Int
}

interface ReadyListener {
    fun onAdReady(ad: RewardedAdapter)
}

/** A full-screen request: the loaded ad is delivered through onAdReady (under any of its names). */
interface FullscreenRequest : AdRequest2, ReadyListener {
    fun onAdLoaded(ad: RewardedAdapter) = onAdReady(ad)
    fun onSuccess(ad: RewardedAdapter) = onAdReady(ad)
    fun setLoadedAd(ad: RewardedAdapter) = onAdReady(ad)
    fun setAd(ad: RewardedAdapter) = onAdReady(ad)
    fun onFullscreenLoaded(ad: RewardedAdapter) = onAdReady(ad)
    fun onLoaded(ad: RewardedAdapter) = onAdReady(ad)
    fun ready(ad: RewardedAdapter) = onAdReady(ad)
    fun success(ad: RewardedAdapter) = onAdReady(ad)
}

interface NativeRequest : AdRequest2 {
    fun onNativeAdLoaded(ad: com.velvovik.mediation.MediationNativeAd)
}

/** A request that collects a bid: the network's bid token goes to setBidToken. */
interface BidRequest : AdRequest2 {
    fun setBidToken(token: String)
}

interface BidListener : BidRequest
interface PreloadRequest : AdRequest2
interface EventListener
interface LossListener
interface RevenueListener

/** Told when a network ad of a content request is loaded. */
interface AdCallback {
    fun onContentLoaded(ad: MediationAd)
}

interface MediationInfo
