// Stand-in for Google Mobile Ads' loading, showing and mediation host (play-services-ads, an AAR not served here).
// Load: answers on the main looper; a unit id starting with "nofill" gets the no-fill error (code 3), any other id loads.
// Custom events (the host's part of mediation): a unit id with a query ("unit?label=1,25&parameter={...}") has a custom
// line item whose server parameters are that query; the mediation Adapter whose extras the request carries is created by
// its class name and asked to load with a configuration and a callback: its success answers the load (the adapter's class
// in the response info), its failure falls back to the rule. No more of the host is played.
// Show: showed, impression, reward (rewarded), dismiss; a second show fails with code 1, a finishing activity with code 3.
// Query info: a string made from the format and the request.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.mediation.*
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.android.gms.ads.rewarded.RewardItem

/** The full-screen ads' shared part. */
abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    lateinit var responseInfo: ResponseInfo
        internal set
    internal var shown = false

    fun setImmersiveMode(immersive: Boolean) {}
    fun show(activity: Activity) = Host.show(this, activity, null)
}

internal object Host {
    private const val DOMAIN = "com.google.android.gms.ads"
    private val main = Handler(Looper.getMainLooper())
    private var responses = 0

    fun <T : FullScreenAd> load(context: Context, unitId: String, request: AdRequest, format: AdFormat, ad: T,
                                callback: AdLoadCallback<T>) =
        load(context, unitId, request, format, null, { info, _ -> ad.responseInfo = info; callback.onAdLoaded(ad) },
            callback::onAdFailedToLoad)

    @Suppress("UNCHECKED_CAST")
    fun load(context: Context, unitId: String, request: AdRequest, format: AdFormat, options: Any?,
             loaded: (ResponseInfo, Any?) -> Unit, failed: (LoadAdError) -> Unit) {
        main.post {
            val queryStart = unitId.indexOf('?')
            val adapterClass = request.extras.keys.firstOrNull { Adapter::class.java.isAssignableFrom(it) }
            if (queryStart < 0 || adapterClass == null) return@post answer(unitId, loaded, failed)
            val server = Bundle()
            for (pair in unitId.substring(queryStart + 1).split('&')) {
                val at = pair.indexOf('=')
                if (at > 0) server.putString(pair.substring(0, at), pair.substring(at + 1))
            }
            val extras = request.extras[adapterClass]!!
            val callback = object : MediationAdLoadCallback<Any, Any> {
                override fun onSuccess(ad: Any): Any {
                    main.post { loaded(ResponseInfo("$unitId#${++responses}", adapterClass.name, server), ad) }
                    return HostCallback
                }

                override fun onFailure(error: AdError) = answer(unitId, loaded, failed)
            }
            val adapter = adapterClass.getDeclaredConstructor().newInstance() as Adapter
            when (format) {
                AdFormat.BANNER -> adapter.loadBannerAd(MediationBannerAdConfiguration(context, server, extras,
                    options as AdSize), callback as MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>)
                AdFormat.INTERSTITIAL -> adapter.loadInterstitialAd(MediationInterstitialAdConfiguration(context, server,
                    extras), callback as MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>)
                AdFormat.REWARDED -> adapter.loadRewardedAd(MediationRewardedAdConfiguration(context, server, extras),
                    callback as MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>)
                AdFormat.APP_OPEN_AD -> adapter.loadAppOpenAd(MediationAppOpenAdConfiguration(context, server, extras),
                    callback as MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>)
                AdFormat.NATIVE -> adapter.loadNativeAdMapper(MediationNativeAdConfiguration(context, server, extras,
                    options as NativeAdOptions), callback as MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>)
            }
        }
    }

    private fun answer(unitId: String, loaded: (ResponseInfo, Any?) -> Unit, failed: (LoadAdError) -> Unit) {
        main.post {
            if (unitId.startsWith("nofill")) failed(LoadAdError(3, "No fill.", DOMAIN, null))
            else loaded(ResponseInfo("$unitId#${++responses}", AdMobAdapter::class.java.name, Bundle()), null)
        }
    }

    fun show(ad: FullScreenAd, activity: Activity, reward: OnUserEarnedRewardListener?) {
        main.post {
            val callback = ad.fullScreenContentCallback
            if (ad.shown) {
                callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", DOMAIN))
            } else if (activity.isFinishing) {
                callback?.onAdFailedToShowFullScreenContent(AdError(3, "The app is not in the foreground.", DOMAIN))
            } else {
                ad.shown = true
                callback?.onAdShowedFullScreenContent()
                callback?.onAdImpression()
                reward?.onUserEarnedReward(object : RewardItem {})
                callback?.onAdDismissedFullScreenContent()
            }
        }
    }

    fun query(format: AdFormat, request: AdRequest, callback: QueryInfoGenerationCallback) {
        val query = StringBuilder(format.name)
        for (bundle in request.extras.values) for (key in bundle.keySet().sorted()) query.append(";$key=${bundle.get(key)}")
        for (keyword in request.keywords) query.append(";keyword=$keyword")
        request.contentUrl?.let { query.append(";url=$it") }
        request.adString?.let { query.append(";ad=$it") }
        main.post { callback.onSuccess(QueryInfo(query.toString())) }
    }

    /** Google's side of a custom event's ad events: the host plays no more than the load. */
    object HostCallback : MediationBannerAdCallback, MediationInterstitialAdCallback, MediationRewardedAdCallback,
        MediationAppOpenAdCallback, MediationNativeAdCallback
}
