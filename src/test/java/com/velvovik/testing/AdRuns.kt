package com.velvovik.testing

import ads.AdSize
import ads.BannerViewListener
import android.app.Activity
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.nativead.FlutterNativeAdLoader
import com.velvovik.internal.content.nativead.FlutterNativeAdPayload
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.MediationAd
import com.velvovik.plugin.flutter.FlutterNativeAd
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import errors.AdError2
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import widget.BannerView

fun hostActivity(): Activity = org.robolectric.Robolectric.buildActivity(Activity::class.java).setup().get()

/** Starts the SDK with one real network entry (its id and settings JSON) for every format. */
fun startNetwork(id: Int, settings: String, sources: String = "{}", label: String = "") {
    val app = RuntimeEnvironment.getApplication()
    ServiceLocator.initialize(app)
    BaseScreenAd.currentAd = null
    val prices = listOf("Banner", "Interstitial", "Rewarded", "Native", "MREC").joinToString(",") { "\"$it\":[2.0]" }
    val entry = JSONObject().put("id", id).put("label", label).put("settings", settings)
    MainAdAdapter.start(app, JSONObject("""{"id":"test","networks":[$entry],"prices":{$prices},"sources":$sources}"""))
}

/** What the app heard, by name, and the network's ad that loaded. */
class AppEvents : FlutterScreenAd, BannerViewListener {
    val names = ArrayList<String>()
    var error: AdError2? = null
    var ad: MediationAd? = null
    override fun onAdLoaded(impression: AdImpression) { names.add("loaded") }
    override fun onAdShowed(impression: AdImpression) { names.add("showed") }
    override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
    override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
    override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { this.error = error }
    override fun onAdViewLoaded(view: BannerView) { names.add("loaded") }
    override fun onAdViewFailed(view: BannerView, error: AdError2) { this.error = error }
    override fun onAdViewClicked(view: BannerView) { names.add("clicked") }
    override fun onAdViewPresented(view: BannerView, impression: AdImpression) { names.add("presented") }
}

/** Loads a full-screen ad as an app does and shows it once loaded; the events come back in order. */
fun showScreen(activity: Activity, format: AdFormat): AppEvents {
    ServiceLocator.screenState.pauseUntilMillis = 0
    val events = AppEvents()
    val ad = ScreenAdImpl(activity, "test", format)
    ad.listener = events
    ad.loadAd(1)
    awaitUntil(30000) { events.names.isNotEmpty() || events.error != null }
    if (events.error != null) return events
    events.ad = ad.loadedAd
    ad.show(activity, false)
    awaitUntil(30000) { "dismissed" in events.names }
    events.names.sortBy { listOf("loaded", "showed", "reward", "dismissed").indexOf(it) }
    return events
}

/** Shows an interstitial and a rewarded ad; each reports its events in order (reward for rewarded). */
fun assertFullScreenShown(activity: Activity): List<MediationAd> = listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED).map {
    val events = showScreen(activity, it)
    assertEquals(listOf("loaded", "showed") + (if (it == AdFormat.REWARDED) listOf("reward") else listOf()) + "dismissed", events.names)
    events.ad!!
}

/** Loads a banner of the size into the activity as an app does. */
fun loadBanner(activity: Activity, size: AdSize, events: AppEvents = AppEvents()): BannerView {
    val view = BannerView(activity)
    view.size = size
    view.listener = events
    activity.setContentView(view)
    view.loadAd()
    awaitUntil(30000) { events.names.isNotEmpty() || events.error != null }
    return view
}

fun loadNative(activity: Activity): FlutterNativeAdPayload {
    var payload: FlutterNativeAdPayload? = null
    val loader = FlutterNativeAdLoader(activity, "test", object : FlutterNativeAd {
        override fun onNativeAdLoaded(loaded: FlutterNativeAdPayload, contentInfo: AdImpression) { payload = loaded }
        override fun onNativeAdFailedToLoad(error: AdError2) {}
    })
    loader.load(1)
    awaitUntil(30000) { payload != null }
    // The SDK holds a loader weakly, as an app's own field would hold it.
    java.lang.ref.Reference.reachabilityFence(loader)
    return payload!!
}

/** An ad listener that records the events it gets by name ("onAdFailedToShow:12" with the error's code). */
fun recordingCallback(names: MutableList<String>): AdCallback =
    Proxy.newProxyInstance(AdCallback::class.java.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
        if (method.name.startsWith("on")) names.add(method.name + ((args?.last() as? AdError2)?.let { ":" + it.code } ?: ""))
        if (method.name == "getLogTag") "App" else null
    } as AdCallback
