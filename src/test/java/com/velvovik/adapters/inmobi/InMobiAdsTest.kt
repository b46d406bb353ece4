/*
 * Runs InMobi's adapter through the SDK's loading helpers on a Robolectric activity, and calls its
 * pure helpers directly. Those helpers cover error mapping, request parameters, bid and ad info,
 * and native assets. Each load test first calls startNetwork with network id 10 and a placement
 * id, optionally with a "Bid" label and settings. Setup installs a WebView package so InMobi can
 * start, and one test clears it to see start-up fail. Shows are driven by loadScreenAd and
 * showAndWait, which record callback names in order.
 */
package com.velvovik.adapters.inmobi

import ads.AdSize
import android.app.Activity
import android.content.pm.PackageInfo
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BidInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.mediation.core.MediationAd
import com.velvovik.internal.mediation.AdapterStatus
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.showAndWait
import com.velvovik.testing.startNetwork
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/** InMobi's jobs from the SDK's entry points (the stand-in bids the placement id's last three digits / 100). */
@RunWith(RobolectricTestRunner::class)
class InMobiAdsTest {
    private lateinit var activity: Activity

    @Before
    fun host() {
        // A fresh activity for each test hosts banners, native views and full-screen shows.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A non-null WebView package makes a WebView look available, which InMobi's start-up
        // requires.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo())
    }

    @Test
    fun withoutAWebViewInMobiIsNotStarted() {
        ShadowWebView.setCurrentWebViewPackage(null)
        startNetwork(10, "1000000250")
        // The adapter is looked up after startNetwork so that its status and init error reflect
        // the failed start.
        val adapter = networks.NetworkFactory.find(10).getAdapter(false)
        assertEquals(listOf<Any?>(AdapterStatus.Failed, "WebView not available"), listOf(adapter.status, adapter.initError?.message))
    }

    /** Loads and shows a full-screen ad: the loaded ad and the app's calls in show order. */
    private fun show(format: AdFormat): Pair<MediationAd?, List<String>> {
        val calls = ArrayList<String>()
        val ad = loadScreenAd(activity, format, calls, 30000)
        val loaded = ad.loadedAd
        // When the load fails there is nothing to show, so only the load callbacks are returned.
        return loaded to if (loaded == null) calls else ad.showAndWait(activity, calls)
    }

    @Test
    fun statusCodesMapToSdkErrors() {
        // Every StatusCode is mapped in declaration order; the fourth and the last mapped errors
        // keep the status message "m".
        val errors = InMobiAdRequestStatus.StatusCode.values().map { InMobiUtils.toAdError(InMobiAdRequestStatus(it, "m")) }
        assertEquals(listOf(3, 9, 1, 10, 10, 10, 10, 10, 0), errors.map { it.code })
        assertEquals(listOf("m", "m"), listOf(errors[3].message, errors[8].message))
    }

    @Test
    fun requestParamsCarryCoppaAndTheMediationName() {
        val request = ContentAdRequest(AdFormat.BANNER, "demo")
        ServiceLocator.privacy.coppa = true
        // With no mediation params on the request, tp and tp-ver take fixed default values, and
        // coppa true becomes "1".
        assertEquals(mapOf("coppa" to "1", "tp" to "c_casai", "tp-ver" to "4.6.3"), InMobiUtils.buildRequestParams(request))
        ServiceLocator.privacy.coppa = false
        // Params stored under cas_mediation and cas_mediation_sdk_ver replace the defaults for tp
        // and tp-ver.
        request.putParam("m", "cas_mediation")
        request.putParam("9", "cas_mediation_sdk_ver")
        assertEquals(mapOf("coppa" to "0", "tp" to "m", "tp-ver" to "9"), InMobiUtils.buildRequestParams(request))
        // Coppa is reset to null so later tests see no COPPA value.
        ServiceLocator.privacy.coppa = null
    }

    @Test
    fun aBidOfZeroLeavesThePriceAndOnlyABidRequestTakesTheBid() {
        val ad = BidInfo().apply { costPerMille = 2.5 }
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo")
        // The request carries no bid, so applyBidInfo declines the 9.0 bid and returns false.
        assertEquals(false, InMobiUtils.applyBidInfo(AdMetaInfo("c0", 9.0), ad, request))
        // A bid of 0.0 leaves the earlier 2.5 CPM in place while still setting creative id "c1",
        // with precision 0.
        InMobiUtils.applyAdInfo(AdMetaInfo("c1", 0.0), ad, request)
        assertEquals(listOf<Any?>("c1", 2.5, 0), listOf(ad.creativeId, ad.costPerMille, ad.revenuePrecision))
    }

    @Test
    fun interstitialAndRewardedLoadAndShow() {
        startNetwork(10, "1000000250")
        val (ad, calls) = show(AdFormat.INTERSTITIAL)
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onAdDismissed"), calls)
        // Placement 1000000250 gives 2.5 at precision 2, and the creative id is "creative_"
        // followed by the placement id.
        assertEquals(listOf<Any?>(2.5, 2, "creative_1000000250"), listOf(ad!!.costPerMille, ad.revenuePrecision, ad.creativeId))
        startNetwork(10, "1000000251")
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onUserEarnedReward", "onAdDismissed"), show(AdFormat.REWARDED).second)
        // A negative placement id makes the load fail with code 3, so no show follows.
        startNetwork(10, "-1000000250")
        assertEquals(listOf("onAdFailedToLoad:3"), show(AdFormat.INTERSTITIAL).second)
    }

    @Test
    fun bannerIsTheInMobiView() {
        startNetwork(10, "1000000250")
        // The banner container's first child is the InMobiBanner view itself.
        assertTrue(loadBanner(activity, AdSize.BANNER).getChildAt(0) is InMobiBanner)
    }

    @Test
    fun aBidPreloadsAndLoadsOnItsWinAndAMarkupLoadsItsAd() {
        // The "Bid" label makes the entry a bidder; with no endpoint the price comes from InMobi's
        // own preload, 3.0 for placement 1000000300.
        startNetwork(10, "1000000300", "Bid")
        val bid = show(AdFormat.INTERSTITIAL).first!!
        assertEquals(3.0, bid.costPerMille, 0.0)
        assertTrue(bid is InMobiInterstitialAd)

        val server = MockWebServer()
        // With an endpoint, the OpenRTB response bids 4.0 with markup, yet the shown ad reports
        // the placement's 1.2 at precision 1.
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":4.0,"adm":"inmobi-adm"}]}]}"""))
        startNetwork(10, "1000000120", "Bid", "endpoint" to server.url("/bid").toString())
        val won = show(AdFormat.INTERSTITIAL).first!!
        server.shutdown()
        assertEquals(listOf<Any>(1.2, 1), listOf(won.costPerMille, won.revenuePrecision))
    }

    @Test
    fun nativeAdRendersAndExpiresWhenNotReady() {
        startNetwork(10, "1000000250")
        val payload = loadNativeAd(activity)
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        view.addView(headline)
        view.headlineView = headline
        activity.setContentView(view)
        view.setNativeAd(payload)
        assertEquals("Ad 1000000250", headline.text.toString())
        val ad = payload.ad
        // The private field nativeAd is read by reflection to check which view InMobi tracks as
        // the title.
        val inMobi = ReflectionHelpers.getField<InMobiNative>(ad, "nativeAd")
        assertSame(headline, inMobi.trackedViews.title)
        // The AdChoices view is sized 20 by 15.
        assertEquals(listOf(20, 15), ad.createAdChoicesContentView(activity)!!.layoutParams.let { listOf(it.width, it.height) })
        assertEquals(false, ad.isExpired)
        // Destroying the InMobi native is what makes the ad report itself as expired.
        inMobi.destroy()
        assertTrue(ad.isExpired)
    }

    @Test
    fun nativeAssetsComeFromTheAdContent() {
        // Builds an InMobiNativeAd from the given content JSON and video flag, with rating 3 and
        // an icon; video ads also get a 1200 by 628 media view.
        fun map(content: String, video: Boolean = false) = InMobiNativeAd(InMobiNative(activity, 1L, object : NativeAdEventListener() {}).also {
            it.content = JSONObject(content)
            it.video = video
            it.rating = 3f
            it.icon = InMobiNative.Icon("https://i/icon.png")
            if (video) it.mediaView.layoutParams = LayoutParams(1200, 628)
        })
        val plain = map("{}")
        // Empty content gives the default aspect ratio, the native's own rating 3.0, no store and
        // the icon URL.
        assertEquals(listOf<Any?>(1.9050859f, 3.0, null, "https://i/icon.png"),
            listOf(plain.mediaContentAspectRatio, plain.starRating, plain.store, plain.iconUri.toString()))
        // The content's rating string wins, package_name gives store "Google Play", and a
        // non-video ad takes its aspect ratio and image from screenshots, ignoring
        // video.aspectRatio.
        val full = map("""{"rating":"4.5","price":"$1","package_name":"p","screenshots":{"aspectRatio":1.5,"url":"https://i/1"},"video":{"aspectRatio":0.5}}""")
        assertEquals(listOf<Any?>(4.5, "$1", "Google Play", 1.5f, "https://i/1"),
            listOf(full.starRating, full.price, full.store, full.mediaContentAspectRatio, full.mediaImageUri.toString()))
        // An unparsable rating gives null rather than 3.0, an empty screenshot URL gives no image,
        // and video without an aspect ratio uses the media view's 1200 / 628.
        val video = map("""{"rating":"x","screenshots":{"url":""}}""", video = true)
        assertEquals(listOf<Any?>(null, null, 1200 / 628f), listOf(video.starRating, video.mediaImageUri, video.mediaContentAspectRatio))
        // A video ad's content aspect ratio wins over the media view's size.
        assertEquals(0.5f, map("""{"video":{"aspectRatio":0.5}}""", video = true).mediaContentAspectRatio)
    }
}
