/*
 * Stand-in for the DT Exchange (Fyber Marketplace) SDK (com.fyber.*, not served here). Rule: requestAd (by spot id) and
 * loadAd (by bid markup) answer onInneractiveSuccessfulAdRequest on the main looper, the spot then ready, except for an
 * id or markup starting with "nofill" (onInneractiveFailedAdRequest NO_FILL). An id or markup ending in "@<price>"
 * prices the impression at that many USD. A bound banner is a plain View: impression with its data, a click answers
 * clicked. show answers the impression, rewarded (with a rewarded listener) and dismissed, once; an hour (uptime)
 * after its load an ad enters the error state with AdExpiredError instead.
 */
package com.fyber.inneractive.sdk.external

import android.text.format.DateUtils
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

object InneractiveAdManager {
    /**
     * An empty body in this stub: it does no setup and checks no app id, so ads load here without
     * it, unlike the real SDK, which needs this call before any ad request.
     */
    @JvmStatic
    fun initialize(context: Context, appId: String?) {}

    @JvmStatic
    fun getVersion() = "8.3.0"

    internal fun post(task: () -> Unit) = Handler(Looper.getMainLooper()).post(task)
}

class InneractiveAdSpotManager {
    fun createSpot() = InneractiveAdSpot()

    companion object {
        private val instance = InneractiveAdSpotManager()

        @JvmStatic
        fun get() = instance
    }
}

class InneractiveAdRequest(val spotId: String)

enum class InneractiveErrorCode {
    CONNECTION_TIMEOUT, CONNECTION_ERROR, LOAD_TIMEOUT, IN_FLIGHT_TIMEOUT, SDK_NOT_INITIALIZED,
    SDK_NOT_INITIALIZED_OR_CONFIG_ERROR, NO_FILL, UNKNOWN_APP_ID, INVALID_INPUT, ERROR_CONFIGURATION_MISMATCH,
    ERROR_CONFIGURATION_NO_SUCH_SPOT, SPOT_DISABLED, UNSUPPORTED_SPOT, SERVER_INVALID_RESPONSE, UNSPECIFIED
}

class ImpressionData(val creativeId: String?, val pricing: Pricing?) {
    class Pricing(val currency: String, val value: Double)
}

class InneractiveAdSpot {
    interface RequestListener {
        fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?)
        fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?)
    }

    private var controller: InneractiveUnitController? = null
    private var listener: RequestListener? = null
    internal var impression = ImpressionData(null, null)
    internal var loadedAt = 0L
    internal var used = false
    private var destroyed = false

    fun addUnitController(controller: InneractiveUnitController) {
        if (this.controller == null) this.controller = controller
        controller.spot = this
    }

    fun setRequestListener(listener: RequestListener) { this.listener = listener }
    fun requestAd(request: InneractiveAdRequest) = loadAd(request.spotId)

    fun loadAd(source: String) = InneractiveAdManager.post {
        val current = listener
        if (destroyed || current == null) return@post
        if (source.startsWith("nofill")) return@post current.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL)
        val price = source.substringAfterLast('@', "").toDoubleOrNull()
        impression = ImpressionData("dt-" + source.hashCode().toUInt().toString(16), price?.let { ImpressionData.Pricing("USD", it) })
        loadedAt = SystemClock.uptimeMillis()
        current.onInneractiveSuccessfulAdRequest(this)
    }

    internal val expired get() = SystemClock.uptimeMillis() - loadedAt >= DateUtils.HOUR_IN_MILLIS
    val selectedUnitController get() = if (loadedAt > 0) controller else null
    val isReady get() = loadedAt > 0 && !used && !destroyed
    fun destroy() { destroyed = true }
}

abstract class InneractiveUnitController {
    open class AdDisplayError(message: String) : Exception(message)

    internal lateinit var spot: InneractiveAdSpot
}

interface InneractiveAdViewEventsListenerWithImpressionData {
    fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData)
    fun onAdImpression(adSpot: InneractiveAdSpot?)
    fun onAdClicked(adSpot: InneractiveAdSpot?)
    fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?)
    fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?)
    fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?)
    fun onAdExpanded(adSpot: InneractiveAdSpot?)
    fun onAdResized(adSpot: InneractiveAdSpot?)
    fun onAdCollapsed(adSpot: InneractiveAdSpot?)
}

interface InneractiveFullscreenAdEventsListenerWithImpressionData {
    fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData)
    fun onAdImpression(adSpot: InneractiveAdSpot?)
    fun onAdClicked(adSpot: InneractiveAdSpot?)
    fun onAdDismissed(adSpot: InneractiveAdSpot?)
    fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?)
    fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?)
    fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?)
}

interface InneractiveFullScreenAdRewardedListener {
    fun onAdRewarded(adSpot: InneractiveAdSpot?)
}

class InneractiveAdViewUnitController : InneractiveUnitController() {
    private var listener: InneractiveAdViewEventsListenerWithImpressionData? = null

    fun setEventsListener(listener: InneractiveAdViewEventsListenerWithImpressionData) { this.listener = listener }

    fun bindView(parent: ViewGroup) {
        val adView = View(parent.context)
        adView.setOnClickListener { listener?.onAdClicked(spot) }
        parent.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        InneractiveAdManager.post { listener?.onAdImpression(spot, spot.impression) }
    }
}

class InneractiveFullscreenVideoContentController

class InneractiveFullscreenUnitController : InneractiveUnitController() {
    class AdExpiredError : AdDisplayError("Ad expired")

    private var listener: InneractiveFullscreenAdEventsListenerWithImpressionData? = null
    private var rewardedListener: InneractiveFullScreenAdRewardedListener? = null

    /**
     * This stub ignores the content controller, while the real SDK uses it to play the ad's video.
     */
    fun addContentController(controller: InneractiveFullscreenVideoContentController) {}
    fun setEventsListener(listener: InneractiveFullscreenAdEventsListenerWithImpressionData) { this.listener = listener }
    fun setRewardedListener(listener: InneractiveFullScreenAdRewardedListener) { rewardedListener = listener }

    /**
     * The activity is ignored and nothing goes on screen: unlike the real SDK, which opens its own
     * full-screen activity, this stub posts the events straight away, with no user action between
     * them.
     */
    fun show(activity: Activity) {
        val shown = spot
        val expired = shown.expired
        shown.used = true
        InneractiveAdManager.post {
            val current = listener ?: return@post
            if (expired) return@post current.onAdEnteredErrorState(shown, AdExpiredError())
            current.onAdImpression(shown, shown.impression)
            rewardedListener?.onAdRewarded(shown)
            current.onAdDismissed(shown)
        }
    }
}
