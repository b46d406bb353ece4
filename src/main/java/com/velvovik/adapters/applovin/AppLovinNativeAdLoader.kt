/*
 * Loads MAX native ads for a single ad unit and routes SDK callbacks to the mediation wrappers.
 * The constructor builds a MaxNativeAdLoaderImpl with this object as its native and revenue
 * listener and applies the extra parameters. loadAd stores the request and sets local extras, and
 * loadAdUI starts the SDK load. The pending request is used once: the first success or failure
 * clears it, and later loaded ads are destroyed. Loaded wrappers are kept as weak references so
 * that click, expiry and revenue callbacks can find them by MaxAd identity.
 */
package com.velvovik.adapters.applovin

import android.util.Log
import errors.AdError
import config.AppHolder
import logging.Logger
import com.applovin.impl.mediation.ads.MaxNativeAdLoaderImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.core.AppLovinAdapterUtils
import com.velvovik.adapters.applovin.core.MaxCasNativeAd
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.NativeRequest
import java.lang.ref.WeakReference

class AppLovinNativeAdLoader(request: NativeRequest) : MaxNativeAdListener(),
    MaxAdRevenueListener, AdLoader2, UIAdLoader, CreativeInfo {

    /**
     * The request must be a ContentAdRequest; any other NativeRequest throws ClassCastException
     * during construction.
     */
    val adUnitId = (request as ContentAdRequest).unitId

    /**
     * Non-null only while a load result is still expected. The load callbacks clear it.
     */
    private var request: NativeRequest? = request
    private val wrappers = ArrayList<WeakReference<AppLovinNativeAd>>()
    private val lock = Any()

    /**
     * Built once per loader with the application context. content_url is set only when settings
     * provide one, and each key parsed from the request becomes a "true" or "false" string
     * parameter.
     */
    val adLoader = run {
        val instance = AppLovinSdk.getInstance(ServiceLocator.contextService.getContext())
        val coreSdk = instance.coreSdk
        val impl = MaxNativeAdLoaderImpl(adUnitId, coreSdk)
        impl.setRevenueListener(this)
        impl.setNativeAdListener(this)

        AppHolder.settings.contentUrl?.let {
            impl.setExtraParameter("content_url", it)
        }

        request.parseTrueExtraKeys()?.forEach {
            impl.setExtraParameter(it, "true")
        }

        request.parseFalseExtraKeys()?.forEach {
            impl.setExtraParameter(it, "false")
        }

        return@run impl
    }

    /**
     * Replaces the pending request and sets local extras, which are in place for the load only
     * when this runs before loadAdUI.
     */
    override fun loadAd(request: AdRequest2) {
        this.request = request as ContentAdRequest
        adLoader.setLocalExtraParameter("admob_ad_choices_placement", request.adChoicesPlacement)
        adLoader.setLocalExtraParameter("cas_mute", request.isMuted())
    }

    override fun loadAdUI(request: AdRequest2) {
        adLoader.loadAd(null)
    }

    /**
     * A paid revenue event is treated as the impression. The ad information is filled without a
     * request, then onAdImpression fires. Ads with no live wrapper are ignored.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        val wrapper = findWrapper(ad) ?: return
        val coreNativeAd = (ad.nativeAd as? MaxCasNativeAd)?.casNative
        AppLovinAdapterUtils.fillAdInformation(wrapper, ad, coreNativeAd, null)
        wrapper.listener?.onAdImpression(wrapper)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        findWrapper(ad)?.let {
            it.listener?.onAdClicked(it)
        }
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        findWrapper(ad)?.let {
            it.listener?.onAdExpired(it)
        }
    }

    override fun onNativeAdLoadFailed(id: String, error: MaxError) {
        // Only the first result is reported. Clearing the request makes a later success destroy
        // its ad instead of delivering it.
        request?.let {
            request = null
            val adError = error.toSdkError()
            (it as ContentAdRequest).fail(adError)
            error.waterfall?.let { info ->
                info.validateWaterfall(it)
            }
        }
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        val request = request
        // A result that arrives with no pending request, such as after a failure, is destroyed so
        // the MAX ad is not left unused.
        if (request == null) {
            adLoader.destroy(ad)
            return
        }
        this.request = null
        // A template view is only logged as a warning; the ad is still delivered through its
        // native assets.
        if (view != null) {
            Logger.log(request, "Loaded template ad", Log.WARN)
        }
        val nativeAd = ad.nativeAd
        if (nativeAd != null) {
            val wrapper = AppLovinNativeAd(nativeAd, ad, this)
            val coreNativeAd = AppLovinAdapterUtils.applyWinnerAd(ad)
            AppLovinAdapterUtils.fillAdInformation(wrapper, ad, coreNativeAd, request)
            if (coreNativeAd != null) {
                ad.asAppLovinAd()?.let { appLovinAd ->
                    AppLovinAdapterUtils.sdk?.removeWinningAd(appLovinAd)
                }
            }
            // The wrapper is registered before onSuccess so that callbacks fired during or right
            // after delivery can find it.
            synchronized(lock) {
                wrappers += WeakReference(wrapper)
            }
            (request as ContentAdRequest).onSuccess(wrapper)
            ad.waterfall?.let {
                it.validateWaterfall(request)
            }
        } else {
            // Loaded without native assets counts as a load failure, and the MAX ad is destroyed.
            AppLovinAdapterUtils.notifyLoadFailure(request, ad, AdError(0, "Loaded but Ad assets is nil"))
            adLoader.destroy(ad)
        }
    }

    /**
     * Scans every entry. If several wrappers hold the same ad, the last one wins. For example,
     * with [A holding ad1, B destroyed, C collected], a search for ad1 returns A and leaves only A
     * in the list.
     */
    private fun findWrapper(ad: MaxAd): AppLovinNativeAd? {
        var result: AppLovinNativeAd? = null
        synchronized(lock) {
            // Drops references to collected or destroyed wrappers while searching
            wrappers.removeAll {
                val wrapper = it.get()
                if (wrapper != null && wrapper.getMaxAd() === ad) {
                    result = wrapper
                }
                return@removeAll wrapper?.getMaxAd() == null
            }
        }
        return result
    }
}
