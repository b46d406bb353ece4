/*
 * Tests the YSO Network adapter: how YsoInitWaiter holds a load until the SDK has started, how
 * banner and full-screen ads treat a close that is not complete, and the load paths through
 * startNetwork. The private Request records the two ways a wait can end, readiness or an error, so
 * a test can read the outcome straight from it. Full-screen loads may also wait on the SDK's start
 * before they answer.
 */
package com.velvovik.adapters.ysonetwork

import ads.AdSize
import android.app.Activity
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.recorder
import com.velvovik.testing.showFullScreenAds
import com.velvovik.testing.startNetwork
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumInitializationStatus
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YsoNetworkAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A load request that records how its wait for the SDK ends. */
    private class Request : BannerRequest2(AdFormat.BANNER, "demo") {
        val results = ArrayList<Any>()
        override fun onSourceReady() { results.add("ready") }
        override fun fail(error: AdError2) { results.add(error) }
    }

    @Test
    fun loadsWaitForTheSdkStartAndFailWhenItFailed() {
        // Waits for any earlier start to finish so the initialize calls below begin from a known
        // state.
        awaitUntil { YsoNetwork.initializationStatus() == YNEnumInitializationStatus.Initialized }
        val app = RuntimeEnvironment.getApplication()
        YsoNetwork.initialize(app, null)
        // With a null key the start fails, and a waiter run afterwards fails the request with
        // INIT_FAILED before run returns.
        val failed = Request().also { YsoInitWaiter(it).run() }
        assertEquals(listOf(AdError2.INIT_FAILED), failed.results)
        YsoNetwork.initialize(app, "key")
        val waiting = Request().also { YsoInitWaiter(it).run() }
        // With a key the SDK is still starting, so the waiter records nothing yet.
        assertEquals(0, waiting.results.size)
        // The waiter asks again 500 ms later (a background thread's delay).
        awaitUntil(30_000) { waiting.results.isNotEmpty() }
        assertEquals(listOf("ready"), waiting.results)
    }

    @Test
    fun bannerShownOnceLoadedByItsAuctionIdAndIncompleteClosesFail() {
        // The auction id comes from the cas_bid_auction_id setting.
        startNetwork(25, "yso-b", "", "cas_bid_auction_id" to "auction-1")
        val calls = ArrayList<String>()
        val ad = loadBanner(activity, AdSize.BANNER, calls).content.loadedAd as YsoBannerAd
        assertEquals("auction-1", ad.auctionId)
        ad.onClose(false, false)
        // An incomplete close after the banner has loaded reaches the app as a view failure with
        // code 0.
        awaitUntil { "onAdViewFailed:0" in calls }
        // Before its display, an incomplete close fails the load.
        val request = Request()
        // Built straight from a request with no auction id, the ad reports the request's "demo"
        // value as its auction id.
        assertEquals("demo", YsoBannerAd(request).apply { onClose(false, false) }.auctionId)
        assertEquals(listOf(AdError2.SHOW_FAILED), request.results)
    }

    @Test
    fun fullScreenAdsLoadShowAndRewardOnACompletedClose() {
        startNetwork(25, "yso-f")
        // Loads and shows each full-screen format.
        showFullScreenAds(activity)
        val shown = ArrayList<String>()
        YsoInterstitialAd(ContentAdRequest(AdFormat.INTERSTITIAL, "demo")).apply { setListener(recorder(AdCallback::class.java, shown)) }.onClose(false, false)
        // An incomplete close on an interstitial that was never shown reports onAdFailedToShow
        // with code 0 to its listener.
        assertEquals(listOf("onAdFailedToShow:0"), shown)
        startNetwork(25, "nofill-yso")
        // A load waits for the SDK's start when it comes first (a background thread's delay).
        assertEquals("onAdFailedToLoad:3", ArrayList<String>().also { loadScreenAd(activity, AdFormat.REWARDED, it) }[0])
    }
}
