package com.velvovik.testing

import ads.AdSize
import ads.BannerViewListener
import android.app.Activity
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.nativead.FlutterNativeAdPayload
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import errors.AdError2
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject
import widget.BannerView

/** Starts the SDK with settings listing one entry of a real network: its unit id and settings, a bid if the label is "Bid". */
fun startNetwork(id: Int, unit: String, label: String = "", vararg settings: Pair<String, String>): MainAdAdapter {
    val app = resetSdk()
    val prices = JSONObject(AdFormat.values().associate { it.label to JSONArray().put(1.0) })
    val entry = JSONObject().put("id", id).put("label", label).put("settings", JSONObject(mapOf("unit_id" to unit, *settings)).toString())
    val manager = MainAdAdapter.start(app, JSONObject().put("id", "test").put("networks", JSONArray().put(entry)).put("prices", prices))
    awaitUntil { manager.isInitialized() }
    return manager
}

/** One load of the main request through the manager's agent, as a content runs it; the agent and the result. */
fun auction(manager: MainAdAdapter, main: ContentAdRequest): Pair<MediationAgent, LoadResult> {
    val agent = manager.createAgent(main)
    val result = LoadResult()
    main.setListener(result)
    main.startTimer()
    agent.loadAd(main)
    awaitUntil { result.ad != null || result.error != null }
    return agent to result
}

/** A listener of the type that records the name of each call (with ":code" for an error); calls from the background lane are recorded on the main looper. */
fun <T> recorder(type: Class<T>, calls: MutableList<String>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        val call = method.name + ((args?.lastOrNull() as? AdError2)?.let { ":${it.code}" } ?: "")
        val main = android.os.Looper.getMainLooper()
        if (main.isCurrentThread) calls.add(call) else android.os.Handler(main).post { calls.add(call) }
        if (method.name == "getLogTag") "App" else null
    })

/** Loads a full-screen ad as an app does; its listener's calls go to calls (a bid's round trip may take longer). */
fun loadScreenAd(activity: Activity, format: AdFormat, calls: MutableList<String>, timeoutMs: Long = 5000): ScreenAdImpl {
    val ad = ScreenAdImpl(activity, "test", format)
    ad.listener = recorder(FlutterScreenAd::class.java, calls)
    ad.loadAd(1)
    awaitUntil(timeoutMs) { calls.any { it.startsWith("onAdLoaded") || it.startsWith("onAdFailedToLoad") } }
    return ad
}

/** Loads one native ad as an app does. */
fun loadNativeAd(activity: Activity): FlutterNativeAdPayload = loadNativeAds(activity)[0]

/** Loads a banner of the size into a BannerView that the activity shows, as an app does. */
fun loadBanner(activity: Activity, size: AdSize): BannerView = loadBanner(activity, size, ArrayList())

/** Shows a loaded full-screen ad as an app does until it is dismissed or fails to show; the calls in the order of a show. */
fun ScreenAdImpl.showAndWait(activity: Activity, calls: MutableList<String>): List<String> {
    ServiceLocator.screenState.pauseUntilMillis = 0
    show(activity, false)
    awaitUntil { calls.any { it == "onAdDismissed" || it.startsWith("onAdFailedToShow") } }
    val order = listOf("onAdLoaded", "onAdShowed", "onUserEarnedReward", "onAdDismissed")
    return calls.filter { it in order || it.startsWith("onAdFailed") }.sortedBy { if (it in order) order.indexOf(it) else order.size }
}

/** Shows a loaded full-screen ad until it is dismissed, then loads the next one as an app does; calls then holds that load's calls. */
fun ScreenAdImpl.showAndReload(activity: Activity, calls: MutableList<String>) {
    showAndWait(activity, calls)
    calls.clear()
    loadAd(1)
    awaitUntil { calls.any { it.startsWith("onAdLoaded") || it.startsWith("onAdFailedToLoad") } }
}

/** Loads a banner of the size into a BannerView that the activity shows, as an app does, until it loads or fails. */
fun loadBanner(activity: Activity, size: AdSize, calls: MutableList<String>) = BannerView(activity).apply {
    this.size = size
    listener = recorder(BannerViewListener::class.java, calls)
    activity.setContentView(this)
    loadAd()
    awaitUntil { calls.isNotEmpty() }
}

/** Loads and shows an interstitial and a rewarded ad as an app does, each reporting its show in order; their network ads. */
fun showFullScreenAds(activity: Activity) = listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED).map { format ->
    val calls = ArrayList<String>()
    val ad = loadScreenAd(activity, format, calls)
    val loaded = ad.loadedAd!!
    val reward = if (format == AdFormat.REWARDED) listOf("onUserEarnedReward") else listOf()
    org.junit.Assert.assertEquals(listOf("onAdLoaded", "onAdShowed") + reward + "onAdDismissed", ad.showAndWait(activity, calls))
    loaded
}

/** The calls of a full-screen load of the format that fails (e.g. "onAdFailedToLoad:3"). */
fun failedScreenLoad(activity: Activity, format: AdFormat) = ArrayList<String>().also { loadScreenAd(activity, format, it) }
    .filter { it.startsWith("onAdFailedToLoad") }
