/*
 * Covers the Meta adapter under Robolectric. It checks error code mapping, the mediation hint read
 * from a request parameter, and a bidding banner loaded from a mock server's seat bid. It also
 * checks full-screen ads that refuse a second show and a native ad whose assets, media and
 * AdChoices view are bound and later released. Pixel sizes are checked against the activity's
 * display density, and the unit "nofill-meta" is expected to fail loading with code 3.
 */
package com.velvovik.adapters.facebook

import ads.AdSize
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.MediaView
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.NativeMediaView
import com.velvovik.testing.*
import errors.AdError2
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class FacebookAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Sizes below are compared as dp times this density, within one pixel.
     */
    private val density = activity.resources.displayMetrics.density

    @Test
    fun metaErrorsMapToSdkErrors() {
        fun map(code: Int) = FacebookUtils.toAdError(AdError(code, "m"))
        // 1000, 1001 and 7001 map to the shared NETWORK_ERROR, NO_FILL and INTERNAL_ERROR. 7003
        // gets code 10 with Meta's message kept, and 2000 gets code 0.
        assertSame(AdError2.NETWORK_ERROR, map(1000))
        assertSame(AdError2.NO_FILL, map(1001))
        assertSame(AdError2.INTERNAL_ERROR, map(7001))
        assertEquals(listOf(10, "m"), listOf(map(7003).code, map(7003).message))
        assertEquals(0, map(2000).code)
    }

    @Test
    fun theWatermarkSettingBecomesTheMediationHint() {
        val ad = InterstitialAd(activity, "p")
        val request = ContentAdRequest(AdFormat.BANNER, "demo")
        FacebookUtils.applyMediationHints(ad, request)
        // No hint is set while the request lacks the "meta_watermark" parameter. putParam takes
        // the value first, so "wm" then becomes the hints' mediationData.
        assertNull(getField<Any>(getField(ad, "state"), "hints"))
        request.putParam("wm", "meta_watermark")
        FacebookUtils.applyMediationHints(ad, request)
        assertEquals("wm", getField<String>(getField(getField(ad, "state"), "hints"), "mediationData"))
    }

    @Test
    fun aWonBidLoadsTheBannerAtTheRequestHeightAndCountsItsClickAndImpression() {
        val server = MockWebServer()
        // A single USD bid priced 3.0, whose adm "fb-bid" must reach the AdView's config as its
        // bid.
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":3.0,"adm":"fb-bid"}]}]}"""))
        startNetwork(9, "meta-b", "Bid", "endpoint" to server.url("/bid").toString())
        val calls = ArrayList<String>()
        val adView = loadBanner(activity, AdSize.MEDIUM_RECTANGLE, calls).getChildAt(0) as AdView
        server.shutdown()
        // MEDIUM_RECTANGLE is 250 dp tall, so the view's height is 250 times the density in
        // pixels.
        assertEquals(250 * density, adView.layoutParams.height.toFloat(), 1f)
        assertEquals("fb-bid", getField<String>(getField(getField(adView, "state"), "config"), "bid"))
        adView.performClick()
        awaitUntil { calls.any { it.startsWith("onAdViewPresented") } && "onAdViewClicked" in calls }
    }

    @Test
    fun interstitialAndRewardedShowOnceThenAreRefused() {
        startNetwork(9, "meta-f")
        // Every ad returned has already been shown once, so a second show fails with code 1.
        for (ad in showFullScreenAds(activity)) {
            val calls = ArrayList<String>()
            (ad as RewardedAdapter).showScreen(recorder(AdCallback::class.java, calls))
            assertEquals(listOf("onAdFailedToShow:1"), calls)
        }
        startNetwork(9, "nofill-meta")
        assertEquals(listOf("onAdFailedToLoad:3"), failedScreenLoad(activity, AdFormat.INTERSTITIAL))
    }

    @Test
    fun aNativeAdBindsItsAssetsAndMediaAndUnregistersOnDetach() {
        startNetwork(9, "meta-n")
        val payload = loadNativeAd(activity)
        val calls = ArrayList<String>()
        payload.listener = recorder(AdCallback::class.java, calls)
        val view = NativeAdView(activity)
        val headline = TextView(activity).also { view.headlineView = it }
        val media = NativeMediaView(activity).also { view.mediaView = it }
        val choices = FrameLayout(activity).also { view.adChoicesView = it }
        listOf(headline, media, choices).forEach(view::addView)
        activity.setContentView(view)
        view.setNativeAd(payload)
        assertEquals(listOf("Headline meta-n", "Body of meta-n  "), listOf(headline.text.toString(), payload.ad.body))
        // The media ratio is 1200 by 628, about 1.911.
        assertEquals(1200f / 628, payload.ad.mediaContentAspectRatio, 0.001f)
        assertNotNull(payload.ad.icon)
        // The AdOptionsView placed in the app's container is at least 15 dp tall.
        assertEquals(15 * density, (choices.getChildAt(0) as AdOptionsView).minimumHeight.toFloat(), 1f)
        val mediaView = media.getChildAt(0) as MediaView
        mediaView.performClick()
        awaitUntil { "onAdClicked" in calls && "onAdImpression" in calls }
        // Clearing the ad unregisters the views, so the media view loses its click listener.
        view.setNativeAd(null)
        assertFalse(mediaView.hasOnClickListeners())
    }
}
