/* Stand-in for ironSource's demand-only API (com.ironsource.mediationsdk.IronSource; the SDK is not served here).
   Load: answers the instance's listener on the main looper; an instance id starting with "nofill" gets no fill (509),
   any other loads. Show: opened, reward (rewarded), closed; a show of an instance that is not loaded fails (509).
   Banners are a plain View in the layout, shown once the layout is attached to a window. */
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

object IronSource {
    private var interstitialListener: ISDemandOnlyInterstitialListener? = null
    private var rewardedListener: ISDemandOnlyRewardedVideoListener? = null
    private val interstitials = HashSet<String>()
    private val rewarded = HashSet<String>()
    private val banners = HashMap<String, ISDemandOnlyBannerLayout>()

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun noFill() = IronSourceError(509, "No fill")

    private fun notLoaded() = IronSourceError(509, "No ads to show")

    fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        interstitialListener = listener
    }

    fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {
        rewardedListener = listener
    }

    /**
     * Unlike the real SDK, nothing is fetched: ids starting with "nofill" fail with 509, and any
     * other id is marked ready at once.
     */
    fun loadISDemandOnlyInterstitial(activity: Activity, instanceId: String) = onMain {
        if (instanceId.startsWith("nofill")) interstitialListener?.onInterstitialAdLoadFailed(instanceId, noFill())
        else {
            interstitials += instanceId
            interstitialListener?.onInterstitialAdReady(instanceId)
        }
    }

    fun isISDemandOnlyInterstitialReady(instanceId: String) = instanceId in interstitials

    /**
     * Opened and closed fire back to back with no ad displayed and no click ever reported, whereas
     * the real SDK closes only when the user dismisses the ad.
     */
    fun showISDemandOnlyInterstitial(instanceId: String) = onMain {
        val listener = interstitialListener
        if (!interstitials.remove(instanceId)) listener?.onInterstitialAdShowFailed(instanceId, notLoaded())
        else {
            listener?.onInterstitialAdOpened(instanceId)
            listener?.onInterstitialAdClosed(instanceId)
        }
    }

    fun loadISDemandOnlyRewardedVideo(activity: Activity, instanceId: String) = onMain {
        if (instanceId.startsWith("nofill")) rewardedListener?.onRewardedVideoAdLoadFailed(instanceId, noFill())
        else {
            rewarded += instanceId
            rewardedListener?.onRewardedVideoAdLoadSuccess(instanceId)
        }
    }

    fun isISDemandOnlyRewardedVideoAvailable(instanceId: String) = instanceId in rewarded

    /**
     * Likewise, the reward is granted instantly, without any video playing.
     */
    fun showISDemandOnlyRewardedVideo(instanceId: String) = onMain {
        val listener = rewardedListener
        if (!rewarded.remove(instanceId)) listener?.onRewardedVideoAdShowFailed(instanceId, notLoaded())
        else {
            listener?.onRewardedVideoAdOpened(instanceId)
            listener?.onRewardedVideoAdRewarded(instanceId)
            listener?.onRewardedVideoAdClosed(instanceId)
        }
    }

    fun createBannerForDemandOnly(activity: Activity, size: ISBannerSize) = ISDemandOnlyBannerLayout(activity, size)

    fun loadISDemandOnlyBanner(activity: Activity, layout: ISDemandOnlyBannerLayout, instanceId: String) = onMain {
        if (instanceId.startsWith("nofill")) layout.listener?.onBannerAdLoadFailed(instanceId, noFill())
        else {
            banners[instanceId] = layout
            layout.show(instanceId, View(activity))
        }
    }

    fun destroyISDemandOnlyBanner(instanceId: String) {
        banners.remove(instanceId)?.destroy()
    }
}
