package com.velvovik.mediation.core

import android.app.Application
import com.velvovik.internal.content.AdSourceSettings
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.mediation.AdapterStatus
import errors.AdError2

/** A loader that loads on the calling (background) thread. */
interface AdLoader2 {
    fun loadAd(request: AdRequest2)
}

/** A loader that loads on the UI thread. */
interface UIAdLoader : CreativeInfo {
    fun loadAdUI(request: AdRequest2)
}

/**
 * A network's entry in the SDK: one subclass per network folder, named as AdNetwork lists it
 * (e.g. com.velvovik.adapters.google.GoogleAdapter), with a public no-argument constructor. The SDK
 * creates it by the network's id or name, initializes it once, then asks it for a loader per load.
 */
abstract class SdkAdapter {
    /** The network this adapter serves; set by the SDK before initialize. */
    lateinit var network: AdNetwork

    /** The network's settings (source settings of the SDK's settings file). */
    val config: AdSourceSettings get() = network.sourceSettings()

    @Volatile
    var status = AdapterStatus.NotInitialized

    var initError: AdError2? = null

    /** The network SDK's version; null when unknown. */
    open fun getSDKVersion(): String? = null

    /**
     * Starts the network's SDK and then calls onInitialized(null) or onInitialized(error), on any
     * thread. The default has nothing to start.
     */
    open fun initialize(app: Application) {
        onInitialized(null)
    }

    fun onInitialized(error: AdError2?) {
        initError = error
        status = if (error == null) AdapterStatus.Ready else AdapterStatus.Failed
        network.onAdapterInitialized(this)
    }

    /**
     * Creates the network's loader for the request (format, unitId, bidResponse) and returns it.
     * A UIAdLoader gets loadAdUI on the UI thread and an AdLoader2 gets loadAd; any other loader
     * starts itself. Results go to the request: onAdReady / setMediationAd / onNativeAdLoaded, or
     * fail(error). Returns null after failing the request.
     */
    abstract fun createLoader(request: AdRequest2): CreativeInfo?

    /** Collects the network's bid token: request.setBidToken(token) or request.fail(error). */
    open fun collectSignals(request: BidRequest) {
        request.setBidToken("")
    }
}

/** An adapter that bids on the device. */
interface RtbAdapter {
    fun isClientRtbDisabled(): Boolean
    fun fetchAdBid(request: BidRequest): CreativeInfo?
}
