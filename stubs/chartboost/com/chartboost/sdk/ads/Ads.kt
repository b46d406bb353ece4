/* Stand-in for the Chartboost SDK; the rule is in com/chartboost/sdk/Chartboost.kt. */
package com.chartboost.sdk.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.DismissibleAdCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.*

interface Ad {
    val location: String
    fun cache()
    fun cache(bidResponse: String?)
    fun show()
    fun clearCache()
}

/** The cache of one ad; the ad types delegate Ad to it. */
open class CachedAd(override val location: String, private val callback: AdCallback, private val kind: Int) : Ad {
    var adId: String? = null

    override fun cache() = cache(null)

    override fun cache(bidResponse: String?) {
        Chartboost.post {
            val code = if (!Chartboost.started) CacheError.Code.SESSION_NOT_STARTED
            else if (location.startsWith("nofill")) CacheError.Code.NO_AD_FOUND else null
            val id = location + (bidResponse?.let { "/" + it.hashCode() } ?: "")
            if (code == null) adId = id
            callback.onAdLoaded(CacheEvent(id), code?.let { CacheError(it, null) })
        }
    }

    /** kind 0 banner, 1 interstitial, 2 rewarded; a full-screen ad shows once. */
    override fun show() {
        // Nothing is displayed and every callback arrives in one posted task, unlike Chartboost,
        // where dismiss comes only when the user closes the ad and the reward only after the video
        // has been watched.
        val id = adId
        if (kind > 0) adId = null
        Chartboost.post {
            val event = ShowEvent(id)
            callback.onAdRequestedToShow(event)
            if (id == null) return@post callback.onAdShown(event, ShowError(ShowError.Code.NO_CACHED_AD, null))
            callback.onAdShown(event, null)
            callback.onImpressionRecorded(ImpressionEvent(id))
            if (kind == 2) (callback as RewardedCallback).onRewardEarned(RewardEvent(id))
            if (kind > 0) (callback as DismissibleAdCallback).onAdDismiss(DismissEvent(id))
        }
    }

    override fun clearCache() { adId = null }
}

class Banner private constructor(context: Context, private val cachedAd: CachedAd) : FrameLayout(context), Ad by cachedAd {
    enum class BannerSize(val width: Int, val height: Int) { STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90) }

    constructor(context: Context, location: String, size: BannerSize, callback: BannerCallback, mediation: Mediation?) :
        this(context, CachedAd(location, callback, 0)) {
        val density = resources.displayMetrics.density
        minimumWidth = (size.width * density + 0.5f).toInt()
        minimumHeight = (size.height * density + 0.5f).toInt()
        setOnClickListener { callback.onAdClicked(ClickEvent(cachedAd.adId), null) }
    }

    fun detach() { (parent as? ViewGroup)?.removeView(this) }
}

class Interstitial(location: String, callback: InterstitialCallback, mediation: Mediation?) : CachedAd(location, callback, 1)

class Rewarded(location: String, callback: RewardedCallback, mediation: Mediation?) : CachedAd(location, callback, 2)
