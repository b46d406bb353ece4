/*
 * Acts as the Google Mobile Ads mediation adapter that hands each load back to the host's own
 * loader. Every format-specific load method funnels into loadAd. loadAd resolves the
 * GoogleAdBridge from the AdHandle that AdRouter.registerRequest placed in this class's network
 * extras, and fails the load with code 10 when none is found. The version methods parse
 * dot-separated strings into VersionInfo, and initialization reports success at once.
 */
package com.velvovik.adapters.google.core

import com.velvovik.internal.mediation.AdNetwork
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper

class CASBridge : Adapter() {

    override fun getSDKVersionInfo(): VersionInfo {
        val parts = AdNetwork.SDK_VERSION.split('.')
        if (parts.size >= 3) {
            return VersionInfo(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
        return VersionInfo(0, 0, 0)
    }

    override fun getVersionInfo(): VersionInfo {
        val parts = "25.0.0.0".split('.')
        if (parts.size >= 4) {
            // The last two version parts are packed into the micro number
            val micro = parts[2].toInt() * 100 + parts[3].toInt()
            return VersionInfo(parts[0].toInt(), parts[1].toInt(), micro)
        }
        return VersionInfo(0, 0, 0)
    }

    override fun initialize(
        context: Context,
        callback: InitializationCompleteCallback,
        configurations: MutableList<MediationConfiguration>
    ) {
        // The mediation configurations are not read, and success is reported synchronously.
        callback.onInitializationSucceeded()
    }

    /**
     * Each format override passes its configuration and callback unchanged to loadAd, so all
     * formats share one lookup path.
     */
    override fun loadBannerAd(
        config: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        loadAd(config, callback)
    }

    override fun loadInterstitialAd(
        config: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        loadAd(config, callback)
    }

    override fun loadRewardedAd(
        config: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        loadAd(config, callback)
    }

    override fun loadAppOpenAd(
        config: MediationAppOpenAdConfiguration,
        callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
    ) {
        loadAd(config, callback)
    }

    override fun loadNativeAdMapper(
        config: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>
    ) {
        loadAd(config, callback)
    }

    private fun loadAd(config: MediationAdConfiguration, callback: MediationAdLoadCallback<*, *>) {
        val loader = AdRouter.findLoader(config)
        // The load ends here when the extras hold no handle, or when the handle's id is no longer
        // registered.
        if (loader == null) {
            callback.onFailure(AdError(10, "Invalid load state", "com.velvovik"))
            return
        }
        // Generics are erased, so this cast checks nothing at runtime. The loader must deliver an
        // object of the type that the current format's callback expects.
        loader.load(config, callback as MediationAdLoadCallback<Any, MediationAdCallback>)
    }
}
