/* Stand-in for ironSource's demand-only banner layout and listeners (com.ironsource.mediationsdk.demandOnly; the SDK is
   not served here): the layout holds the loaded banner's plain View and tells its listener once it is on screen. */
package com.ironsource.mediationsdk.demandOnly

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.logger.IronSourceError

class ISDemandOnlyBannerLayout(context: Context, val size: ISBannerSize) : FrameLayout(context) {
    internal var listener: ISDemandOnlyBannerListener? = null
    var isDestroyed = false
        private set
    var bannerView: View? = null
        private set
    private var instanceId: String? = null
    private var shown = false

    fun setBannerDemandOnlyListener(listener: ISDemandOnlyBannerListener) {
        this.listener = listener
    }

    /**
     * The loaded banner is a blank View rather than a rendered creative as in the real SDK; shown
     * is reported at most once, when the layout is also attached.
     */
    internal fun show(instanceId: String, view: View) {
        this.instanceId = instanceId
        bannerView = view
        addView(view)
        listener?.onBannerAdLoaded(instanceId)
        reportShown()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportShown()
    }

    private fun reportShown() {
        val id = instanceId
        if (id != null && !shown && isAttachedToWindow) {
            shown = true
            listener?.onBannerAdShown(id)
        }
    }

    internal fun destroy() {
        isDestroyed = true
        bannerView = null
        removeAllViews()
    }
}

/**
 * This stub never calls onBannerAdClicked or onBannerAdLeftApplication, which the real SDK reports
 * on user interaction.
 */
interface ISDemandOnlyBannerListener {
    fun onBannerAdLoaded(instanceId: String?)
    fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onBannerAdShown(instanceId: String?)
    fun onBannerAdClicked(instanceId: String?)
    fun onBannerAdLeftApplication(instanceId: String?)
}

interface ISDemandOnlyInterstitialListener {
    fun onInterstitialAdReady(instanceId: String?)
    fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onInterstitialAdOpened(instanceId: String?)
    fun onInterstitialAdClosed(instanceId: String?)
    fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?)
    fun onInterstitialAdClicked(instanceId: String?)
}

interface ISDemandOnlyRewardedVideoListener {
    fun onRewardedVideoAdLoadSuccess(instanceId: String?)
    fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onRewardedVideoAdOpened(instanceId: String?)
    fun onRewardedVideoAdClosed(instanceId: String?)
    fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?)
    fun onRewardedVideoAdClicked(instanceId: String?)
    fun onRewardedVideoAdRewarded(instanceId: String?)
}
