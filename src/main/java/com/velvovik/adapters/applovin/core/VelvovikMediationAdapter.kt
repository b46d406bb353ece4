/*
 * One instance serves one load and its show. Each load method builds the format's bridge around
 * MAX's listener, keeps it in bridge, and hands it to the unit's adapter from
 * AppLovinAdapterUtils. The show methods later pass only the activity to that stored bridge, so a
 * show must follow a load on the same instance.
 */
package com.velvovik.adapters.applovin.core

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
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
import com.velvovik.internal.services.ServiceLocator

/**
 * The MAX custom network adapter that MAX creates by class name for a line of its waterfall: each load runs this SDK's
 * own auction through the unit's MaxAdBridge, with the line's floor read from thirdPartyAdPlacementId, and a bridge
 * forwards the loaded ad's events to MAX's listener.
 */
class VelvovikMediationAdapter : MaxInterstitialAdapter, MaxRewardedAdapter, MaxAppOpenAdapter, MaxAdViewAdapter,
    MaxNativeAdAdapter {

    /**
     * The bridge from the latest load; a show before any load finds it null and does nothing.
     */
    private var bridge: BaseBridge? = null

    /**
     * createBridge gets the parsed floor, or 0.0 when it can't be read, so a bridge exists even
     * for a line that fails at once, and the error still travels through it to MAX's listener.
     */
    private fun load(parameters: MaxAdapterResponseParameters, activity: Activity?, createBridge: (Double) -> BaseBridge) {
        val adapter = AppLovinAdapterUtils.getOrCreateAdapter(parameters)
        val floor = adapter.parseFloor(parameters)
        val bridge = createBridge(floor ?: 0.0)
        // Stored before the error check, so a failed load also leaves its bridge here.
        this.bridge = bridge
        // A line whose floor can't be read, or that follows a failed or already applied load of this unit, fails at once.
        val error = if (floor == null) MaxAdapterError.INVALID_CONFIGURATION else adapter.getLoadError()
        // Example: an unreadable thirdPartyAdPlacementId gives floor null, so the bridge is built
        // with 0.0, receives INVALID_CONFIGURATION through onLoadFailed, and no load is started.
        if (error != null) {
            bridge.onLoadFailed(error)
            return
        }
        // With no activity from MAX, the context from the ad SDK's context service is used
        // instead.
        adapter.loadAd(activity ?: ServiceLocator.contextService.getContext(), bridge, parameters)
    }

    override fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) =
        load(parameters, activity) { InterstitialBridge(it).also { bridge -> bridge.listener = listener } }

    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) =
        load(parameters, activity) { RewardedBridge(it).also { bridge -> bridge.setRewardedListener(listener) } }

    override fun loadAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener) =
        load(parameters, activity) { AppOpenBridge(it).also { bridge -> bridge.setAppOpenListener(listener) } }

    /**
     * MAX uses this one entry for every ad-view format; the bridge's own format comes from
     * toCasFormat applied to MAX's format and the parameters.
     */
    override fun loadAdViewAd(parameters: MaxAdapterResponseParameters, format: MaxAdFormat, activity: Activity?, listener: MaxAdViewAdapterListener) =
        load(parameters, activity) {
            BannerBridge(AppLovinAdapterUtils.toCasFormat(format, parameters), it).also { bridge -> bridge.setAdViewListener(listener) }
        }

    override fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxNativeAdAdapterListener) =
        load(parameters, activity) { NativeBridge(it).also { bridge -> bridge.setNativeListener(listener) } }

    override fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) =
        show(activity)

    override fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) =
        show(activity)

    override fun showAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener) =
        show(activity)

    /**
     * Shared by the interstitial, rewarded and app-open shows; the bridge type chosen at load
     * decides what showing does.
     */
    private fun show(activity: Activity?) {
        bridge?.show(activity)
    }
}
