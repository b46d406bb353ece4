/*
 * Provides a concrete full-screen ad that exposes its listener as a property and falls back to a
 * direct-network agent when the settings hold no entry for its format. The listener property
 * writes into the ScreenAdContent that BaseScreenAd reads for every callback, and load-failure and
 * readiness handling pass straight to BaseScreenAd.
 */
package com.velvovik.internal.content.screen

import ads.AdError
import android.content.Context
import com.velvovik.internal.main.AdSettings
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.mediation.AdapterStatus
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.mediation.core.MediationAd
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import logging.Logger
import strings.StringUtils

open class ScreenAdImpl(context: Context, managerID: String, type: AdFormat)
    : BaseScreenAd(context, managerID, type) {

    /** The app's listener of this ad's events. */
    var listener: FlutterScreenAd?
        get() = flutterAd
        set(value) {
            (content as ScreenAdContent).flutterAd = value
        }

    override fun onLoadFailed(error: AdError) {
        super.onLoadFailed(error)
    }

    /**
     * Returns an agent only when the format's settings slot is null and directUnitId contains '/'.
     * The unit id is stored as the content's controller before the agent is returned. If the
     * direct network's adapter is not integrated, it logs the required adapter version and returns
     * null.
     */
    override fun resolveDirectAgent(config: AdSettings): MediationAgent? {
        val content = content as ScreenAdContent
        val format = content.format
        if (config.formatSettings[format.index] == null) {
            val directId = config.directUnitId
            if (directId != null && StringUtils.containsChar(directId, '/')) {
                val network = AdNetwork.directNetwork
                if (network.resolveStatus(true) != AdapterStatus.NotIntegrated) {
                    val requestAgent = MediationAgent(
                        network,
                        "Direct",
                        12
                    )
                    content.controller = directId
                    return requestAgent
                }
                Logger.log(
                    this,
                    "Ads configuration requires integration of " + network.networkName + " adapter version " +
                            network.requiredVersion + ". Please contact your account manager for support.",
                    6
                )
            }
        }
        return null
    }

    override fun onAdReady(ad: MediationAd) {
        super.onAdReady(ad)
    }
}
