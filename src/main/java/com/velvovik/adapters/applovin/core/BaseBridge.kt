/*
 * Shared base for the MAX bridges. It implements AdCallback, keeps the currently loaded
 * MediationAd and the Activity passed to show, and turns SDK events into the abstract hooks
 * onLoadFailed and onDisplayFailed that subclasses forward to their MAX listener. The expected
 * order is onAdLoadSuccess to store the ad, then show, then destroy to release it. Expiry is
 * reported as a load failure, and show-time errors as display failures.
 */
package com.velvovik.adapters.applovin.core

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.applovin.impl.sdk.utils.BundleUtils
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat2
import errors.AdError2
import logging.Logger
import org.json.JSONObject

abstract class BaseBridge(private val adFormat: AdFormat2, val floor: Double) : AdCallback {

    override fun getFormat() = adFormat

    final override val logTag: String
        get() = "${format.label} > Bridge"

    override fun getContextService(): ContextService = ServiceLocator.contextService

    private var uiActivity: Activity? = null
    private var currentAd: MediationAd? = null

    /**
     * Prefers the Activity given to show, then the context service's current activity. If both are
     * null, it reports a show failure with SDK code 13 and returns null.
     */
    override fun requireUIContext(ad: MediationAd): Activity? {
        return uiActivity ?: contextService.getActivity() ?: run {
            onAdFailedToShow(ad, AdError2(13, null))
            null
        }
    }

    open fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd) {
        currentAd = ad
        // Registering the bridge here routes the ad's later events to this instance.
        ad.setListener(this)
    }

    fun getCreativeBundle(ad: MediationAd): Bundle? {
        val creativeId = ad.creativeId
        return if (creativeId != null) bundleOf("creative_id" to creativeId) else null
    }

    abstract override fun onAdClicked(ad: MediationAd)

    abstract override fun onAdImpression(ad: MediationAd)

    override fun onAdShowed(ad: MediationAd) {}

    override fun onAdDismissed(ad: MediationAd) {}

    final override fun onAdExpired(ad: MediationAd) {
        onLoadFailed(MaxAdapterError.AD_EXPIRED)
    }

    override fun onAdFailedToShow(ad: MediationAd, error: AdError2) {
        // Keeps MAX's display-failed code and message and carries the SDK error's code and message
        // as the mediated error, so MAX receives the causes from both layers.
        val displayFailed = MaxAdapterError.AD_DISPLAY_FAILED
        onDisplayFailed(
            MaxAdapterError(displayFailed.code, displayFailed.message, error.code, error.message),
            null
        )
    }

    override fun onUserEarnedReward(ad: MediationAd) {}

    abstract fun onLoadFailed(error: MaxAdapterError)

    abstract fun onDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?)

    /**
     * Only ads implementing RewardedAdapter can be shown here. With no stored ad, or an ad of
     * another type, the call fails at once with AD_DISPLAY_FAILED. An exception thrown while
     * showing is logged and reported the same way.
     */
    fun show(activity: Activity?) {
        val ad = currentAd as? RewardedAdapter
        if (ad == null) {
            onDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED, null)
            return
        }
        // Stored before showing so requireUIContext can return this activity when the ad asks for
        // one.
        uiActivity = activity
        try {
            ad.setListener(this)
            ad.showScreen(this)
        } catch (e: Throwable) {
            if (Logger.isLoggable(this, Log.ERROR)) {
                Logger.log(this, "${ad.sourceName}: Show screen failed ${Log.getStackTraceString(e)}", Log.ERROR)
            }
            onDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED, null)
        }
    }

    /**
     * Destroys the stored ad and drops both references, so the Activity is not kept alive.
     */
    open fun destroy() {
        currentAd?.destroy()
        currentAd = null
        uiActivity = null
    }

    fun getCurrentAd(): MediationAd? = currentAd

    fun setCurrentAd(ad: MediationAd?) {
        currentAd = ad
    }

    fun logLoadParameters(parameters: MaxAdapterResponseParameters?) {
        if (parameters == null) {
            Log.e("CAS.AI_C", "No adapter params")
            return
        }
        // The bid response is cut to its first 50 characters to keep the debug log short. Local
        // extras are added only when present.
        var message = "(D) Load ${format.label} ad ${parameters.adUnitId}\n" +
                "Placement: ${parameters.thirdPartyAdPlacementId}\n" +
                "Bid response: ${parameters.bidResponse?.take(50)}\n" +
                "Server: ${BundleUtils.toJSONObject(parameters.serverParameters)}"

        if (parameters.localExtraParameters.isNotEmpty()) {
            message += "\nLocal: ${JSONObject(parameters.localExtraParameters)}"
        }
        Log.d("CAS.AI_C", message)
    }
}
