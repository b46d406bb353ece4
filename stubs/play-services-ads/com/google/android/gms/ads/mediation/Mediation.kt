// Stand-in for Google Mobile Ads' mediation API (com.google.android.gms.ads.mediation, play-services-ads: an AAR not
// served here): what a custom-event adapter implements and receives. The host that calls it is in ../Host.kt.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

abstract class Adapter {
    abstract fun getSDKVersionInfo(): VersionInfo
    abstract fun getVersionInfo(): VersionInfo
    abstract fun initialize(context: Context, callback: InitializationCompleteCallback,
                            configurations: MutableList<MediationConfiguration>)
    /**
     * All five load methods are abstract here, so an adapter must override each one, whereas
     * Google Mobile Ads gives them defaults that fail the callback because the format is
     * unsupported.
     */
    abstract fun loadBannerAd(config: MediationBannerAdConfiguration,
                              callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>)
    abstract fun loadInterstitialAd(config: MediationInterstitialAdConfiguration,
                                    callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>)
    abstract fun loadRewardedAd(config: MediationRewardedAdConfiguration,
                                callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>)
    abstract fun loadAppOpenAd(config: MediationAppOpenAdConfiguration,
                               callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>)
    abstract fun loadNativeAdMapper(config: MediationNativeAdConfiguration,
                                    callback: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>)
}

fun interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
}

class MediationConfiguration(val format: AdFormat, val serverParameters: Bundle)

open class MediationAdConfiguration(val context: Context, val serverParameters: Bundle, val mediationExtras: Bundle)
class MediationBannerAdConfiguration(context: Context, server: Bundle, extras: Bundle, val adSize: AdSize) :
    MediationAdConfiguration(context, server, extras)
class MediationInterstitialAdConfiguration(context: Context, server: Bundle, extras: Bundle) :
    MediationAdConfiguration(context, server, extras)
class MediationRewardedAdConfiguration(context: Context, server: Bundle, extras: Bundle) :
    MediationAdConfiguration(context, server, extras)
class MediationAppOpenAdConfiguration(context: Context, server: Bundle, extras: Bundle) :
    MediationAdConfiguration(context, server, extras)
class MediationNativeAdConfiguration(context: Context, server: Bundle, extras: Bundle, val nativeAdOptions: NativeAdOptions) :
    MediationAdConfiguration(context, server, extras)

interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C
    fun onFailure(error: AdError)
}

/** Google's side of a mediated ad's events. */
interface MediationAdCallback {
    fun reportAdImpression() {}
    fun reportAdClicked() {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdFailedToShow(error: AdError) {}
}
interface MediationBannerAdCallback : MediationAdCallback
interface MediationInterstitialAdCallback : MediationAdCallback
interface MediationRewardedAdCallback : MediationAdCallback {
    fun onUserEarnedReward() {}
}
interface MediationAppOpenAdCallback : MediationAdCallback
interface MediationNativeAdCallback : MediationAdCallback

interface MediationBannerAd {
    fun getView(): View
}
interface MediationInterstitialAd {
    fun showAd(context: Context)
}
interface MediationRewardedAd {
    fun showAd(context: Context)
}
interface MediationAppOpenAd {
    fun showAd(context: Context)
}

/** A mediated native ad's assets, which the host's NativeAd shows. */
abstract class NativeAdMapper {
    var headline: String? = null
    var body: String? = null
    var callToAction: String? = null
    var advertiser: String? = null
    var store: String? = null
    var price: String? = null
    var starRating: Double? = null
    var icon: NativeAd.Image? = null
    var images: List<NativeAd.Image> = emptyList()
    var mediaContentAspectRatio = 0f
    var hasVideoContent = false
    var mediaView: View? = null
}
