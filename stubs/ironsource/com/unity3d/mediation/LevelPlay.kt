/* Stand-in for ironSource's LevelPlay mediation SDK (com.unity3d.mediation, an AAR not served here).
   Load: answers on the main looper; an ad unit id starting with "nofill" gets LevelPlay's no-fill error (509), any
   other id loads from network "ironSource" with revenue = the bid floor / 1000. Show: displayed, impression data to the
   global listeners, reward (rewarded), closed; a second show fails. Banners are a plain View, displayed (with impression
   data) once attached to a window.
   Custom network (the host's part of LevelPlay's mediation, what its dashboard would configure): an ad unit id with a
   query "unit?network=<name>&adapter=<class>&instances=2,5;1,25" has a custom network whose instances are named by that
   list. LevelPlay tries them in that order: it creates the adapter by class name, calls its load with the instance's
   AdData, and goes on to the next instance when it fails; the first that loads wins and is shown through its adapter.
   If none loads, the rule above answers. No more of LevelPlay's mediation is played. Init fails only for an empty app key. */
package com.unity3d.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import java.util.concurrent.CopyOnWriteArrayList

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

object LevelPlay {
    private val impressionListeners = CopyOnWriteArrayList<LevelPlayImpressionDataListener>()

    @JvmStatic
    fun init(context: Context, request: LevelPlayInitRequest, listener: LevelPlayInitListener) = onMain {
        if (request.appKey.isBlank()) listener.onInitFailed(LevelPlayInitError(501, "Invalid app key"))
        else listener.onInitSuccess(LevelPlayConfiguration())
    }

    @JvmStatic
    fun addImpressionDataListener(listener: LevelPlayImpressionDataListener) {
        impressionListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeImpressionDataListener(listener: LevelPlayImpressionDataListener) {
        impressionListeners.remove(listener)
    }

    internal fun impression(info: LevelPlayAdInfo) {
        val data = LevelPlayImpressionData(info.auctionId, info.adNetwork, info.creativeId, info.instanceId,
            info.revenue, info.precision)
        impressionListeners.forEach { it.onImpressionSuccess(data) }
    }
}

class LevelPlayInitRequest private constructor(val appKey: String) {
    class Builder(private val appKey: String) {
        fun build() = LevelPlayInitRequest(appKey)
    }
}

class LevelPlayConfiguration

interface LevelPlayInitListener {
    fun onInitSuccess(configuration: LevelPlayConfiguration)
    fun onInitFailed(error: LevelPlayInitError)
}

class LevelPlayInitError(val errorCode: Int, val errorMessage: String)

class LevelPlayAdError(val adUnitId: String, val errorCode: Int, val errorMessage: String)

class LevelPlayAdInfo(
    val adUnitId: String, val auctionId: String, val adNetwork: String?, val instanceName: String,
    val instanceId: String, val creativeId: String?, val revenue: Double, val precision: String?
)

class LevelPlayAdSize(
    val width: Int, val height: Int, val adLabel: String, val isAdaptive: Boolean, val defaultAdSize: LevelPlayAdSize?
) {
    companion object {
        @JvmField val BANNER = LevelPlayAdSize(320, 50, "BANNER", false, null)
        @JvmField val LARGE = LevelPlayAdSize(320, 90, "LARGE", false, null)
        @JvmField val MEDIUM_RECTANGLE = LevelPlayAdSize(300, 250, "MEDIUM_RECTANGLE", false, null)
    }
}

/** The loads and shows of one LevelPlay ad object (interstitial, rewarded or banner); events come on the main looper. */
internal abstract class Auction(private val adUnitId: String, private val floor: Double, private val format: String) {
    private var winner: LevelPlayAdInfo? = null
    private var instance: Instance? = null
    private var shown = false

    abstract fun loaded(info: LevelPlayAdInfo, view: View?)
    abstract fun failed(error: LevelPlayAdError)
    abstract fun displayed(info: LevelPlayAdInfo)
    abstract fun displayFailed(error: LevelPlayAdError, info: LevelPlayAdInfo)
    abstract fun clicked(info: LevelPlayAdInfo)
    open fun closed(info: LevelPlayAdInfo) {}
    open fun rewarded(info: LevelPlayAdInfo) {}

    fun load() = onMain {
        winner = null
        instance = null
        shown = false
        val auctionId = "$adUnitId#${++auctions}"
        val params = adUnitId.substringAfter('?', "").split('&')
            .associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val names = params["instances"]?.split(';').orEmpty()
        loadInstance(params, names, 0, auctionId)
    }

    /** LevelPlay's waterfall over the custom network's instances: the next one loads after the one before failed. */
    private fun loadInstance(params: Map<String, String>, names: List<String>, index: Int, auctionId: String) {
        if (index == names.size) return fill(auctionId)
        val name = names[index]
        val next = Instance(AdData(mapOf("instanceName" to name), mapOf("adUnitId" to adUnitId, "adUnit" to format)),
            LevelPlayAdInfo(adUnitId, auctionId, params["network"], name, "${index + 1}", null, floor / 1000, "RATE"))
        next.onAnswer = {
            if (!next.loaded) loadInstance(params, names, index + 1, auctionId) else {
                instance = next
                win(next.info, next.view)
            }
        }
        try {
            next.adapter = Class.forName(params["adapter"]!!).getDeclaredConstructor().newInstance() as BaseAdAdapter
            next.adapter!!.loadAd(next.data, next)
        } catch (e: Throwable) {
            next.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_GENERIC, 0, e.toString())
        }
    }

    private fun fill(auctionId: String) {
        if (adUnitId.startsWith("nofill")) failed(LevelPlayAdError(adUnitId, 509, "No fill"))
        else win(LevelPlayAdInfo(adUnitId, auctionId, "ironSource", "Bidding", "0", "$auctionId/creative", floor / 1000,
            "BID"), null)
    }

    private fun win(info: LevelPlayAdInfo, view: View?) {
        winner = info
        loaded(info, view)
    }

    /** Shows a full-screen ad: through the winning custom adapter, else by the rule. */
    fun show(activity: Activity) = onMain {
        val info = winner ?: return@onMain
        if (shown) return@onMain displayFailed(LevelPlayAdError(adUnitId, 509, "No ads to show"), info)
        shown = true
        val custom = instance
        if (custom != null) return@onMain custom.adapter!!.showAd(custom.data, activity, custom)
        display()
        if (format == "rewarded") rewarded(info)
        closed(info)
    }

    /** A banner on screen, or a full-screen ad opened: displayed and its impression, once per load. */
    fun display() {
        val info = winner ?: return
        if (format != "banner" || !shown) {
            shown = true
            displayed(info)
            LevelPlay.impression(info)
        }
    }

    /** One custom network instance: its adapter's load answer, then (for the winner) its show events. */
    private inner class Instance(val data: AdData, val info: LevelPlayAdInfo) : AdapterAdListener {
        var adapter: BaseAdAdapter? = null
        var view: View? = null
        var answered = false
        var loaded = false
        var onAnswer: () -> Unit = {}

        private fun answer(loaded: Boolean, view: View?) = onMain {
            if (answered) return@onMain
            answered = true
            this.loaded = loaded
            this.view = view
            onAnswer()
        }

        override fun onAdLoadSuccess() = answer(true, null)
        override fun onAdLoadSuccess(view: View, layoutParams: FrameLayout.LayoutParams?) = answer(true, view)
        override fun onAdLoadFailed(errorType: AdapterErrorType, errorCode: Int, errorMessage: String?) =
            answer(false, null)
        override fun onAdOpened() = onMain { if (format != "banner") display() }
        override fun onAdShowFailed(errorCode: Int, errorMessage: String?) =
            onMain { displayFailed(LevelPlayAdError(adUnitId, errorCode, errorMessage ?: ""), info) }
        override fun onAdClicked() = onMain { clicked(info) }
        override fun onAdClosed() = onMain { closed(info) }
        override fun onAdRewarded() = onMain { rewarded(info) }
    }

    companion object {
        private var auctions = 0
    }
}
