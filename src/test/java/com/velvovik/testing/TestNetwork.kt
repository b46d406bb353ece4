package com.velvovik.testing

import android.view.View
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.SdkAdapter
import errors.AdError2
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.velvovik.sdk.base.AdExecutor

/**
 * A network kept among the tests: it loads an ad for any unit id except ids starting with
 * "nofill" (no fill); its ads show, count an impression, reward and dismiss.
 */
class TestAdapter : SdkAdapter(), AdLoader2, CreativeInfo, com.velvovik.mediation.core.RtbAdapter {
    override fun getSDKVersion() = "1.0"

    override fun isClientRtbDisabled() = false

    /** A bid: the ad comes back priced with the entry's "cpm" setting. */
    override fun fetchAdBid(request: com.velvovik.mediation.core.BidRequest): CreativeInfo = this

    override fun createLoader(request: AdRequest2): CreativeInfo = this

    override fun loadAd(request: AdRequest2) {
        if (request.unitId.startsWith("nofill")) {
            request.fail(AdError2.NO_FILL)
            return
        }
        val cpm = request.getString("cpm")?.toDouble() ?: 1.0
        when {
            request.format.isBanner -> (request as AdContext).setMediationAd(TestAd(request.unitId, cpm))
            request is NativeRequest && request.format == com.velvovik.sdk.AdFormat.NATIVE ->
                request.onNativeAdLoaded(TestNativeAd(request.unitId))
            else -> (request as FullscreenRequest).onAdReady(TestAd(request.unitId, cpm))
        }
    }
}

/** A full-screen or banner ad; a unit id starting with "stay" stays on screen until dismissed. */
class TestAd(unit: String, cpm: Double = 1.0) : BidInfo(), RewardedAdapter, BannerAd2 {
    init {
        unitId = unit
        costPerMille = cpm
    }

    override fun getSourceName() = "Test"

    override fun showScreen(listener: AdCallback) {
        listener.onAdShowed(this)
        listener.onAdImpression(this)
        if (unitId.startsWith("stay")) return
        if (listener.format == com.velvovik.sdk.AdFormat.REWARDED) listener.onUserEarnedReward(this)
        listener.onAdDismissed(this)
    }

    override fun createView(request: AdContext, listener: AdCallback): View =
        View(ServiceLocator.contextService.getContext()).apply { tag = unitId }
}

class TestNativeAd(unit: String) : MediationNativeAd() {
    init {
        unitId = unit
        headline = "Headline $unit"
        body = "Body"
        callToAction = "Install"
        starRating = 4.5
    }

    /** Once set, rendering the ad into a view fails with it. */
    var renderError: RuntimeException? = null

    override fun onRenderedInView(view: android.view.ViewGroup, container: android.view.ViewGroup,
                                  assets: com.velvovik.sdk.nativead.NativeAssets, listener: AdCallback) {
        renderError?.let { throw it }
    }
}

/** A network entry served by TestAdapter. */
fun testNetwork(id: Int = 40, name: String = "Test") = AdNetwork(32, id, name, TestAdapter::class.java.name, null)

/** Runs the main looper, 10 ms of its clock a step, until the condition holds; what the background lane holds runs before each check. */
fun awaitUntil(timeoutMs: Long = 30000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        runCatching { AdExecutor.background.submit(java.util.concurrent.Callable {}).get(1, java.util.concurrent.TimeUnit.SECONDS) }
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** A bid unit with a fixed price that records its notices. */
class FakeBid(network: com.velvovik.internal.mediation.MediationNetwork, price: Double) :
    com.velvovik.internal.bidding.BidAd(network, com.velvovik.internal.content.nativead.ContentAdRequest(com.velvovik.sdk.AdFormat.INTERSTITIAL, "demo")) {
    private val offer = price
    val losses = ArrayList<Pair<Int, Double>>()
    var wonAt = -1.0

    override fun requestBid(mainRequest: com.velvovik.internal.content.nativead.ContentAdRequest, id: String, price: Double) {
        request.price = offer
        request.bidResponse = "adm"
        onAdLoadSuccess(request, this)
    }

    override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {
        wonAt = price
    }

    override fun noticeLoss(reason: Int, price: Double, networkId: Int) {
        losses.add(reason to price)
    }
}

/** The result a load listener received. */
class LoadResult : com.velvovik.mediation.api.MediationAdapter {
    @Volatile var ad: com.velvovik.mediation.core.MediationAd? = null
    @Volatile var error: AdError2? = null
    override val logTag = "Test"
    override fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?) {}
    override fun onAdLoadSuccess(request: AdRequest2, ad: com.velvovik.mediation.core.MediationAd) {
        this.ad = ad
    }
    override fun onAdLoadFailure(request: AdRequest2, error: AdError2) {
        this.error = error
    }
}

/** Starts the SDK's services with no full-screen ad shown or paused; the Application. */
fun resetSdk(): android.app.Application {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    ServiceLocator.initialize(app)
    ServiceLocator.screenState.pauseUntilMillis = 0
    com.velvovik.internal.content.screen.BaseScreenAd.currentAd = null
    return app
}

/**
 * Starts the SDK with settings listing test networks (ids 40.., served by TestAdapter): each entry
 * is (unit id, waterfall price or null for a bid, cpm of a bid).
 */
fun startSdk(vararg entries: Triple<String, Double?, Double>, extra: String = ""): com.velvovik.internal.main.MainAdAdapter {
    val app = resetSdk()
    val networks = StringBuilder()
    val prices = StringBuilder()
    entries.forEachIndexed { i, (unit, price, cpm) ->
        val id = 40 + i
        while (AdNetwork.cache.size <= id) AdNetwork.cache.add(null)
        AdNetwork.cache[id] = testNetwork(id, "Test$i")
        if (i > 0) { networks.append(','); prices.append(',') }
        val label = if (price == null) "Bid" else ""
        networks.append("""{"id":$id,"label":"$label","settings":"{\"unit_id\":\"$unit\",\"cpm\":$cpm}"}""")
        prices.append(price?.toString() ?: "null")
    }
    val formats = listOf("Banner", "Interstitial", "Rewarded", "AppOpen", "Native").joinToString(",") { "\"$it\":[$prices]" }
    val json = """{"id":"test","bannerRefresh":2,"networks":[$networks],"prices":{$formats}$extra}"""
    return com.velvovik.internal.main.MainAdAdapter.start(app, org.json.JSONObject(json))
}

/** Loads native ads through the SDK's native loader, as an app does, and returns their payloads. */
fun loadNativeAds(activity: android.app.Activity, count: Int = 1): List<com.velvovik.internal.content.nativead.FlutterNativeAdPayload> {
    val payloads = ArrayList<com.velvovik.internal.content.nativead.FlutterNativeAdPayload>()
    val loader = com.velvovik.internal.content.nativead.FlutterNativeAdLoader(activity, "test", object : com.velvovik.plugin.flutter.FlutterNativeAd {
        override fun onNativeAdLoaded(payload: com.velvovik.internal.content.nativead.FlutterNativeAdPayload, contentInfo: com.velvovik.internal.content.AdImpression) {
            payloads.add(payload)
        }

        override fun onNativeAdFailedToLoad(error: AdError2) = throw AssertionError(error.toString())
    })
    loader.load(count)
    awaitUntil { payloads.size == count }
    // The SDK holds a loader weakly; an app holds its own.
    java.lang.ref.Reference.reachabilityFence(loader)
    return payloads
}
