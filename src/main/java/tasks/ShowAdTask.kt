package tasks

import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.mediation.core.RewardedAdapter
import errors.AdError2

/**
 * Shows a full-screen content's loaded ad (action 3): it becomes the displayed screen ad, and the
 * ad shows with the content as its listener. Refused while another ad is displayed (12) or
 * without a ready ad (1).
 */
class ShowAdTask(private val content: BaseScreenAd, private val activityMode: Boolean, private val action: Int) : Runnable {
    override fun run() {
        val ad = content.loadedAd
        if (ad == null || ad.isExpired || ad !is RewardedAdapter) {
            content.reportShowFailed(AdError2.NOT_READY, ad)
            return
        }
        if (BaseScreenAd.currentAd != null) {
            content.reportShowFailed(AdError2(12, "Another ad is being displayed"), ad)
            return
        }
        BaseScreenAd.currentAd = content
        try {
            ad.showScreen(content)
        } catch (e: Throwable) {
            content.onAdFailedToShow(ad, ContentException("Show ad failed", e))
        }
    }
}
