/*
 * Tests the Vungle adapter: error mapping, bid-token collection for bidding placements, banner
 * sizing and teardown, full-screen playback and native ad view registration. Each test starts the
 * network with the placement id of the case it checks, then loads through the shared helpers.
 * Callbacks are recorded as strings, with a failure followed by its SDK error code. The private
 * show helper loads and shows one full-screen ad and returns what was recorded.
 */
package com.velvovik.adapters.vungle

import ads.AdSize
import adsize.AdSizeFactory
import android.app.Activity
import android.widget.TextView
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.mediation.api.AdCallback
import com.velvovik.testing.LoadResult
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.recorder
import com.velvovik.testing.showAndWait
import com.velvovik.testing.startNetwork
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Vungle's jobs from the SDK's entry points (the stand-in's placements are typed by the words in their ids). */
@RunWith(RobolectricTestRunner::class)
class VungleAdsTest {
    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Loads and shows a full-screen ad: the app's calls in show order. */
    private fun show(format: AdFormat): List<String> {
        val calls = ArrayList<String>()
        val ad = loadScreenAd(activity, format, calls)
        // When the load fails there is nothing to show, so only the load callbacks are returned.
        return if (ad.loadedAd == null) calls else ad.showAndWait(activity, calls)
    }

    @Test
    fun errorCodesMapToSdkErrors() {
        val codes = listOf(2, 201, 207, 222, 500, 30001, 6, 210, 212, 10001, 10002, 217, 304, 307, 999)
        // Codes map by value: the first six give 10, 6 gives 7, 210 gives 1, 212, 10001 and 10002
        // give 3, 217 gives 8, 304 and 307 give 1, and the unlisted 999 gives 0.
        assertEquals(listOf(10, 10, 10, 10, 10, 10, 7, 1, 3, 3, 3, 8, 1, 1, 0), codes.map { VungleError(it, "m").toAdError().code })
        // An unlisted code keeps Vungle's message.
        assertEquals("m", VungleError(999, "m").toAdError().message)
    }

    @Test
    fun aBidCarriesTheTokenOfABiddingPlacementOfItsFormat() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":4.0,"adm":"vungle-adm"}]}]}"""))
        startNetwork(1, "interstitial_bid", "Bid", "endpoint" to server.url("/bid").toString(), "variant" to "1")
        // The bid load gets a longer wait than the default; the loaded ad's creative id is
        // "creative_" plus the placement id.
        assertEquals("creative_interstitial_bid", loadScreenAd(activity, AdFormat.INTERSTITIAL, ArrayList(), 30000).loadedAd!!.creativeId)
        // The request body is taken after the load has finished, so the bid has certainly been
        // sent.
        val user = JSONObject(server.takeRequest().body.readUtf8()).getJSONObject("user")
        server.shutdown()
        // buyeruid is the vungle prefix followed by the app's package name.
        assertEquals("vungle:" + activity.packageName, user.getString("buyeruid"))
        // A banner bidding placement asked for an interstitial and an interstitial placement that
        // does not bid are each refused with their own message.
        for ((unit, refusal) in listOf("banner_bid" to "Placement format is invalid", "interstitial" to "Placement is not bidding")) {
            val result = LoadResult()
            VungleBidTokenCollector(RtbBidUnit(AdFormat.INTERSTITIAL, "test").apply {
                unitId = unit
                setListener(result)
                // The listener is set before the collector runs, so the refusal is captured in
                // result.
                startTimer()
            }).startBidTokenRequest()
            assertEquals(refusal, result.error!!.message)
        }
    }

    @Test
    fun bannerTakesItsSizeAndFinishesOnDestroy() {
        startNetwork(1, "banner")
        val banner = loadBanner(activity, AdSize.LEADERBOARD)
        val fixed = banner.getChildAt(0) as VungleBannerView
        // A leaderboard request gives the Vungle banner view a width of 728.
        assertEquals(728, fixed.adSize.width)
        banner.destroy()
        // Destroying the SDK banner finishes the inner Vungle view asynchronously.
        awaitUntil { fixed.finished }
        startNetwork(1, "inline_banner")
        val inline = loadBanner(activity, AdSizeFactory.getInlineBanner(320, 120)).getChildAt(0) as VungleBannerView
        // An inline banner keeps the requested 320 by 120.
        assertEquals(listOf(320, 120), listOf(inline.adSize.width, inline.adSize.height))
    }

    @Test
    fun interstitialAndRewardedPlayInTheActivity() {
        startNetwork(1, "placement")
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onAdDismissed"), show(AdFormat.INTERSTITIAL))
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onUserEarnedReward", "onAdDismissed"), show(AdFormat.REWARDED))
        startNetwork(1, "nofill-v")
        // A no-fill placement ends at the load failure with code 3, with no show.
        assertEquals(listOf("onAdFailedToLoad:3"), show(AdFormat.INTERSTITIAL))
    }

    @Test
    fun nativeAdRegistersItsViewsAClickPerformsTheCtaAndDestroyUnregisters() {
        startNetwork(1, "native")
        val payload = loadNativeAd(activity)
        val ad = payload.ad
        // The native placement has no body text, so body is null.
        assertEquals(listOf<Any?>("Ad native", null, "Install"), listOf(ad.headline, ad.body, ad.callToAction))
        // The ad-choices view the ad creates is 20 wide.
        assertEquals(20, ad.createAdChoicesContentView(activity)!!.layoutParams.width)
        val events = ArrayList<String>()
        payload.listener = recorder(AdCallback::class.java, events)
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        view.addView(headline)
        view.headlineView = headline
        activity.setContentView(view)
        view.setNativeAd(payload)
        awaitUntil { "onAdImpression" in events }
        // A click on the registered headline reaches the listener as onAdClicked.
        headline.performClick()
        awaitUntil { "onAdClicked" in events }
        ad.destroy()
        // destroy unregisters the views, which shows as the headline losing its click listener.
        awaitUntil { !headline.hasOnClickListeners() }
    }
}
