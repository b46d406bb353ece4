/*
 * Adapts YSO Network fullscreen ads to the mediation interface, and serves as the base class for
 * the rewarded variant. onLoad reports the load result once to the request. showScreen asks
 * YsoNetwork to show the ad under auctionId, and the display, click and close callbacks then go to
 * the listener. The callbacks are final, so a subclass can change only how the screen is shown.
 */
package com.velvovik.adapters.ysonetwork

import android.view.View
import ads.AdError2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumActionError

open class YsoInterstitialAd(
    request: FullscreenRequest
) : BidInfo(), RewardedAdapter, CreativeInfo, YsoNetwork.ActionLoad, YsoNetwork.ActionDisplay {

    val auctionId = request.getOption("cas_bid_auction_id") ?: request.unitId

    private var request: FullscreenRequest? = request

    init {
        unitId = request.unitId
        costPerMille = request.costPerMille
        revenuePrecision = 1
    }

    override fun showScreen(listener: AdCallback) {
        // When no UI context is returned, this method shows nothing.
        val activity = listener.requireUIContext(this) ?: return
        YsoNetwork.interstitialShow(auctionId, this, activity)
    }

    final override fun onLoad(e: YNEnumActionError) {
        val loadRequest = request ?: return
        // Cleared before reporting, so a repeated load callback is ignored.
        request = null
        if (e == YNEnumActionError.None) {
            loadRequest.onLoaded(this)
        } else {
            loadRequest.onLoadFailed(YsoErrorMapper.casErrorFromYso(e))
        }
    }

    final override fun onDisplay(view: View) {
        getListener()?.onAdImpression(this)
    }

    override fun onClick() {
        getListener()?.onAdClicked(this)
    }

    final override fun onClose(completed: Boolean, rewarded: Boolean) {
        val listener = getListener() ?: return
        // A completed rewarded close reports the reward before the dismissal. An uncompleted close
        // reports a show failure and ignores the rewarded flag.
        if (completed) {
            if (rewarded)
                listener.onUserEarnedReward(this)
            listener.onAdDismissed(this)
        } else {
            listener.onAdFailedToShow(this, AdError2.SHOW_FAILED)
        }
    }
}
