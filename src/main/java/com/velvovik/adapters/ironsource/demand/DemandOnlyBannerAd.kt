package com.velvovik.adapters.ironsource.demand

import android.app.Activity
import android.view.View
import errors.AdError
import com.velvovik.adapters.ironsource.toAdError
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAdRequest
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Loading starts in the constructor. The request is completed once, by the first load success or
 * failure for this instance ID.
 */
class DemandOnlyBannerAd(
    request: AdContext,
    activity: Activity
) : MediationAdRequest(), BannerAd, CreativeInfo, ISDemandOnlyBannerListener {

    private var request: AdContext? = request

    /**
     * sizeType 1 gives LARGE, 2 gives RECTANGLE, and any other value gives BANNER.
     */
    private val bannerLayout: ISDemandOnlyBannerLayout = (request as BannerRequest).run {
        IronSource.createBannerForDemandOnly(
            activity, when (sizeType) {
                1 -> ISBannerSize.LARGE
                2 -> ISBannerSize.RECTANGLE
                else -> ISBannerSize.BANNER
            }
        )
    }.also { layout ->
        layout.layoutParams = (request as BannerRequest).adLayoutParams
        // This property initializer runs before the init block, so the listener is attached before
        // loading starts.
        layout.setBannerDemandOnlyListener(this)
    }

    init {
        // unitId is set before loading because every callback compares its instance ID against it.
        unitId = (request as ContentAdRequest).instanceId
        IronSource.loadISDemandOnlyBanner(activity, bannerLayout, request.instanceId)
    }

    override fun createView(request: AdContext, listener: AdCallback): View {
        return bannerLayout
    }

    override fun destroy() {
        super.destroy()
        // The SDK destroy is called only when the layout is not already destroyed and still holds
        // a banner view.
        if (!bannerLayout.isDestroyed && bannerLayout.bannerView != null) {
            IronSource.destroyISDemandOnlyBanner(unitId)
        }
    }

    override fun onBannerAdClicked(instanceId: String?) {
        // Callbacks carrying any other instance ID are ignored.
        if (instanceId == unitId) {
            listener?.onAdClicked(this)
        }
    }

    override fun onBannerAdLeftApplication(instanceId: String?) {
        // Unused callback
    }

    override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
        if (instanceId == unitId) {
            (request as ContentAdRequest?)?.fail(error?.toAdError() ?: AdError.NO_FILL)
            // Clearing the request makes later load results do nothing.
            request = null
        }
    }

    override fun onBannerAdLoaded(instanceId: String?) {
        if (instanceId == unitId) {
            (request as BannerRequest?)?.setMediationAd(this)
            request = null
        }
    }

    override fun onBannerAdShown(instanceId: String?) {
        if (instanceId == unitId) {
            listener?.onAdImpression(this)
        }
    }

}
