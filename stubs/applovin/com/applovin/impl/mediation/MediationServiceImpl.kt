/* Stand-in for the AppLovin MAX SDK (not served here): MAX's mediation of one ad load, its errors, reward and adapter
   parameters. Rule (as for every ad-network stand-in): a load answers on the main looper. An ad unit may name one custom
   network (what MAX's dashboard would configure: adapter class, placement id, server and custom parameters); MAX then
   does the host's part: it creates that adapter by class name and calls its load with parameters and a listener, and no
   more. When the adapter loads, its ad wins; otherwise (or with no custom network) MAX fills the load itself: loaded for
   any unit id, except ids starting with "nofill", which get MAX's no-fill error (204). Banners and native ads are a
   plain View. */
package com.applovin.impl.mediation

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.applovin.impl.a3_2
import com.applovin.impl.f3_2
import com.applovin.impl.f5_2
import com.applovin.impl.sdk.l_2
import com.applovin.impl.u4_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxNetworkResponseInfo.AdLoadState
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxAppOpenAdapter
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdkUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

open class MaxErrorImpl(
    override val code: Int, override val message: String,
    override val mediatedNetworkErrorMessage: String, override val waterfall: MaxAdWaterfallInfo?
) : MaxError {
    override fun toString() = "MaxError(code=$code, message=$message)"
}

class MaxRewardImpl private constructor(override val label: String, override val amount: Int) : MaxReward {
    companion object {
        fun createDefault(): MaxReward = MaxRewardImpl("", 0)
    }
}

class MaxAdapterParametersImpl(
    override val adUnitId: String, override val thirdPartyAdPlacementId: String, override val serverParameters: Bundle,
    override val customParameters: Bundle, override val localExtraParameters: Map<String, Any?>
) : MaxAdapterResponseParameters {
    override val bidResponse: String? get() = null
}

class MediationServiceImpl {
    /** The result of one load, delivered on the main looper. */
    interface Callback {
        fun onLoaded(ad: a3_2)
        fun onFailed(error: MaxError)
    }

    private class CustomNetwork(val className: String, val placementId: String, val server: Bundle, val custom: Bundle)

    /** Hears the custom network's adapter: its first answer settles the load. */
    private class NetworkListener(
        val loaded: (View?, MaxNativeAd?) -> Unit, val failed: (MaxAdapterError) -> Unit
    ) : MaxInterstitialAdapterListener, MaxRewardedAdapterListener, MaxAppOpenAdapterListener,
        MaxAdViewAdapterListener, MaxNativeAdAdapterListener {
        private val settled = AtomicBoolean()
        private fun settle(block: () -> Unit) = if (!settled.getAndSet(true)) block() else Unit
        override fun onInterstitialAdLoaded(extraInfo: Bundle?) = settle { loaded(null, null) }
        override fun onInterstitialAdLoadFailed(error: MaxAdapterError) = settle { failed(error) }
        override fun onRewardedAdLoaded(extraInfo: Bundle?) = settle { loaded(null, null) }
        override fun onRewardedAdLoadFailed(error: MaxAdapterError) = settle { failed(error) }
        override fun onAppOpenAdLoaded(extraInfo: Bundle?) = settle { loaded(null, null) }
        override fun onAppOpenAdLoadFailed(error: MaxAdapterError) = settle { failed(error) }
        override fun onAdViewAdLoaded(adView: View, extraInfo: Bundle?) = settle { loaded(adView, null) }
        override fun onAdViewAdLoadFailed(error: MaxAdapterError) = settle { failed(error) }
        override fun onNativeAdLoaded(nativeAd: MaxNativeAd, extraInfo: Bundle?) = settle { loaded(null, nativeAd) }
        override fun onNativeAdLoadFailed(error: MaxAdapterError) = settle { failed(error) }
    }

    companion object {
        private val customNetworks = ConcurrentHashMap<String, CustomNetwork>()
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun f(service: MediationServiceImpl?, ad: u4_2?, adapter: h_2?, parameters: MaxAdapterParametersImpl?, listener: f5_2?, activity: Activity?) {
        }

        /** Configures the ad unit's custom network (a null class name removes it). */
        fun setCustomNetwork(adUnitId: String, adapterClassName: String?, placementId: String, server: Bundle, custom: Bundle) {
            if (adapterClassName == null) customNetworks.remove(adUnitId)
            else customNetworks[adUnitId] = CustomNetwork(adapterClassName, placementId, server, custom)
        }

        fun load(sdk: l_2, adUnitId: String, format: MaxAdFormat, size: AppLovinSdkUtils.Size, localExtras: Map<String, Any?>, callback: Callback) {
            main.post {
                val network = customNetworks[adUnitId] ?: return@post fill(sdk, adUnitId, format, size, null, callback)
                val name = network.className
                val parameters = MaxAdapterParametersImpl(adUnitId, network.placementId, network.server, network.custom, HashMap(localExtras))
                val listener = NetworkListener({ view, nativeAd ->
                    val info = waterfall(name, AdLoadState.AD_LOADED)
                    deliver(sdk, callback, if (nativeAd != null) f3_2(adUnitId, name, network.placementId, info, nativeAd)
                    else a3_2(adUnitId, format, size, name, network.placementId, info, 0.0, "undefined", view, null))
                }, { error ->
                    Log.d("AppLovinSdk", "Custom network $name failed: $error")
                    main.post { fill(sdk, adUnitId, format, size, waterfall(name, AdLoadState.FAILED_TO_LOAD), callback) }
                })
                try {
                    val adapter = Class.forName(name).getDeclaredConstructor().newInstance()
                    when (format) {
                        MaxAdFormat.BANNER, MaxAdFormat.LEADER, MaxAdFormat.MREC ->
                            (adapter as MaxAdViewAdapter).loadAdViewAd(parameters, format, null, listener)
                        MaxAdFormat.NATIVE -> (adapter as MaxNativeAdAdapter).loadNativeAd(parameters, null, listener)
                        MaxAdFormat.REWARDED -> (adapter as MaxRewardedAdapter).loadRewardedAd(parameters, null, listener)
                        MaxAdFormat.APP_OPEN -> (adapter as MaxAppOpenAdapter).loadAppOpenAd(parameters, null, listener)
                        else -> (adapter as MaxInterstitialAdapter).loadInterstitialAd(parameters, null, listener)
                    }
                } catch (e: Throwable) {
                    Log.w("AppLovinSdk", "Custom network $name failed to load", e)
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
                }
            }
        }

        private fun waterfall(className: String, state: AdLoadState) =
            MaxAdWaterfallInfo(listOf(MaxNetworkResponseInfo(state, MaxMediatedNetworkInfo(className))))

        private fun deliver(sdk: l_2, callback: Callback, ad: a3_2) {
            sdk.c0().b(ad)
            main.post { callback.onLoaded(ad) }
        }

        /** MAX's own fill, after the custom network (if any) gave nothing. */
        private fun fill(sdk: l_2, adUnitId: String, format: MaxAdFormat, size: AppLovinSdkUtils.Size, info: MaxAdWaterfallInfo?, callback: Callback) {
            if (adUnitId.startsWith("nofill")) {
                main.post { callback.onFailed(MaxErrorImpl(204, "No Fill", "", info)) }
                return
            }
            val context = l_2.context()
            deliver(sdk, callback, if (format == MaxAdFormat.NATIVE) {
                f3_2(adUnitId, null, "", info, MaxNativeAd(MaxNativeAd.Builder().setMediaView(View(context))))
            } else {
                a3_2(adUnitId, format, size, null, "", info, 0.0, "undefined", if (size.width > 0) View(context) else null, null)
            })
        }
    }
}
