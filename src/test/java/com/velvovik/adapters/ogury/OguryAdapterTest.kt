/*
 * Exercises the Ogury adapter through the SDK's test helpers: error-code mapping, bid-token
 * collection, banner sizing and failures, and full-screen load and show. Each test either calls
 * adapter functions directly or starts a network with startNetwork and drives loads through
 * loadBanner and loadScreenAd. The helpers record callbacks as strings such as
 * "onAdViewFailed:13", with the SDK error code after the colon.
 */
package com.velvovik.adapters.ogury

import ads.AdSize
import android.app.Activity
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryBannerAdSize
import com.ogury.ad.OguryBannerAdView
import com.ogury.ad.OguryBannerAdViewListener
import com.ogury.core.OguryError
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.BidRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.showAndWait
import com.velvovik.testing.startNetwork
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OguryAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun oguryErrorsMapToSdkErrors() {
        // map turns each Ogury code into the "code message" text of its mapped SDK error, so an
        // error that keeps the Ogury text shows "m" and one with fixed text shows that text
        // instead.
        fun map(vararg codes: Int) = codes.map { OguryError(it, "m").toAdError().let { e -> "${e.code} ${e.message}" } }
        assertEquals(List(2) { "3 No Fill" }, map(2002, 3002))
        assertEquals(listOf("1 Ad not ready", "1 Ad not loaded", "10 Invalid configuration"), map(3201, 3200, 2201))
        assertEquals(List(2) { "10 m" } + List(3) { "7 m" } + List(3) { "2 m" }, map(1000, 2100, 2000, 2001, 3000, 2101, 2102, 2103))
        // 3202 and 3203 map to errors whose message is null, so the template prints the word null;
        // an unlisted code such as 42 falls to code 0 and keeps the original message.
        assertEquals(listOf("13 null", "12 null", "0 m"), map(3202, 3203, 42))
    }

    @Test
    fun bidTokenIsSetOrTheErrorMappedByCode() {
        val request = object : ContentAdRequest(AdFormat.BANNER, "demo"), BidRequest {
            val results = ArrayList<String>()
            override fun setBidToken(token: String) { results.add(token) }
            override fun fail(error: AdError2) { results.add("${error.code} ${error.message}") }
        }
        OguryAdapter().collectSignals(request)
        // collectSignals answers asynchronously, so the test waits for the first result before
        // reading it.
        awaitUntil { request.results.isNotEmpty() }
        assertEquals("ogury:OGY-DEMO", request.results[0])
        // Each failure code goes through a fresh callback on the same request, so the results
        // after the token hold one mapped error per code, in order.
        for (code in intArrayOf(4000, 4001, 4100, 42)) OguryBidTokenCallback(request).onBidTokenGenerationFailed(OguryError(code, "m"))
        assertEquals(listOf("2 Not supported", "7 m", "10 m", "0 m"), request.results.drop(1))
    }

    @Test
    fun bannerSizeBySizeTypeShowErrorsToTheListenerLoadErrorsFailTheRequest() {
        startNetwork(20, "og-b")
        val mrec = loadBanner(activity, AdSize.MEDIUM_RECTANGLE).getChildAt(0) as OguryBannerAdView
        assertEquals(OguryBannerAdSize.MREC_300x250, mrec.size)
        val calls = ArrayList<String>()
        val view = loadBanner(activity, AdSize.LEADERBOARD, calls)
        val banner = view.getChildAt(0) as OguryBannerAdView
        assertEquals(OguryBannerAdSize.SMALL_BANNER_320x50, banner.size)
        (view.content.loadedAd as OguryBannerAdViewListener).onAdError(banner, OguryAdError(3202, "m", OguryAdError.Type.SHOW_ERROR))
        // The show error reaches the listener the banner registered, and code 3202 arrives as
        // failure code 13, the same mapping the error test pins.
        awaitUntil { "onAdViewFailed:13" in calls }
        startNetwork(20, "nofill-og")
        // With a no-fill unit the first recorded call is the load failure with code 3, so a load
        // error fails the request.
        assertEquals("onAdViewFailed:3", ArrayList<String>().also { loadBanner(activity, AdSize.BANNER, it) }[0])
    }

    @Test
    fun fullScreenAdsShowAndAnAlreadyLoadedUnitAnswersAtOnce() {
        startNetwork(20, "og-f")
        val calls = List(3) { ArrayList<String>() }
        val first = loadScreenAd(activity, AdFormat.INTERSTITIAL, calls[0])
        // The unit is still loaded: the second load answers without loading, and only one show has the ad.
        val second = loadScreenAd(activity, AdFormat.INTERSTITIAL, calls[1])
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onAdDismissed"), first.showAndWait(activity, calls[0]))
        // The second ad was answered from the same loaded unit, so once the first show has used
        // the ad, this show fails with code 1.
        assertEquals(listOf("onAdLoaded", "onAdFailedToShow:1"), second.showAndWait(activity, calls[1]))
        val rewarded = loadScreenAd(activity, AdFormat.REWARDED, calls[2])
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onUserEarnedReward", "onAdDismissed"), rewarded.showAndWait(activity, calls[2]))
    }
}
