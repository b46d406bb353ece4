/*
 * Bridges a mediation native ad into AppLovin MAX native adapter callbacks. On a successful load,
 * the base class is notified first. A MaxNativeAd is then built on the shared AdExecutor and
 * handed to the MAX listener. Impression, click and load-failure events go to that listener, and
 * show failures go to the weakly held AdCallback. Both must be set through their setters before
 * events arrive, because every forward is a null-safe no-op otherwise; destroy clears both.
 */
package com.velvovik.adapters.applovin.core

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import errors.AdError
import java.lang.ref.WeakReference

internal class NativeBridge(floor: Double) : BaseBridge(AdFormat.NATIVE, floor) {

    private var nativeListener: MaxNativeAdAdapterListener? = null
    /**
     * Held weakly so the bridge does not keep the caller's callback alive.
     */
    private var listenerRef: WeakReference<AdCallback>? = null

    override fun onAdImpression(ad: MediationAd) {
        nativeListener?.onNativeAdDisplayed(getCreativeBundle(ad))
    }

    override fun onAdClicked(ad: MediationAd) {
        nativeListener?.onNativeAdClicked()
    }

    override fun onAdLoadSuccess(request: AdRequest, ad: MediationAd) {
        // The cast throws ClassCastException if an ad that is not native reaches this
        // native-format bridge.
        val nativeAd = ad as MediationNativeAd
        val context = ServiceLocator.contextService.getApplication()
        super.onAdLoadSuccess(request, ad)
        // The build is deferred through the shared executor rather than done inline. As a result,
        // the MAX listener hears onNativeAdLoaded only after super.onAdLoadSuccess has returned.
        AdExecutor.shared.post(10) {
            buildNativeAdOn(this, nativeAd, context)
        }
    }

    /**
     * Display failures reported by MAX are ignored here; show failures reach callers through
     * onAdFailedToShow instead.
     */
    override fun onDisplayFailed(error: MaxAdapterError, data: Bundle?) = Unit

    fun setNativeListener(value: MaxNativeAdAdapterListener?) {
        nativeListener = value
    }

    fun setListenerRef(value: WeakReference<AdCallback>?) {
        listenerRef = value
    }

    override fun destroy() {
        super.destroy()
        nativeListener = null
        listenerRef = null
    }

    override fun onLoadFailed(error: MaxAdapterError) {
        nativeListener?.onNativeAdLoadFailed(error)
    }

    override fun onAdFailedToShow(ad: MediationAd, error: AdError) {
        listenerRef?.get()?.onAdFailedToShow(ad, error)
    }

    private fun buildNativeAd(nativeAd: MediationNativeAd, context: Context) {
        val builder = MaxNativeAd.Builder()
            .setTitle(nativeAd.headline)
            .setBody(nativeAd.body)
            .setAdvertiser(nativeAd.advertiser)
            .setCallToAction(nativeAd.callToAction)
            .setMediaContentAspectRatio(nativeAd.mediaContentAspectRatio)
            .setStarRating(nativeAd.starRating)
            .setMediaView(nativeAd.createMediaContentView(context))
            .setOptionsView(nativeAd.createAdChoicesContentView(context))
        // A ready icon object takes priority over its URI, and no icon is set if both are null;
        // the main image below follows the same rule.
        if (nativeAd.icon != null)
            builder.setIcon(MaxNativeAd.MaxNativeAdImage(nativeAd.icon))
        else if (nativeAd.iconUri != null)
            builder.setIcon(MaxNativeAd.MaxNativeAdImage(nativeAd.iconUri))
        if (nativeAd.mediaImage != null)
            builder.setMainImage(MaxNativeAd.MaxNativeAdImage(nativeAd.mediaImage))
        else if (nativeAd.mediaImageUri != null)
            builder.setMainImage(MaxNativeAd.MaxNativeAdImage(nativeAd.mediaImageUri))

        // Makes this bridge the native ad's listener, so events from the ad are delivered back to
        // this bridge.
        nativeAd.listener = this

        val maxAd = MaxCasNativeAd(nativeAd, builder)
        // If no MAX listener is set by the time the deferred build runs, the built ad is dropped.
        nativeListener?.onNativeAdLoaded(maxAd, getCreativeBundle(nativeAd))
    }

    companion object {
        @JvmStatic
        private fun buildNativeAdOn(adapter: NativeBridge, nativeAd: MediationNativeAd, application: Application) {
            adapter.buildNativeAd(nativeAd, application)
        }
    }
}
