/*
 * Tests the Chartboost adapter under Robolectric: banner sizing and click callbacks, full-screen
 * shows carrying the creative id, caching a bid payload, and mapping of cache and show errors to
 * this SDK's errors. Most tests start network 3 with a unit name, and the unit nofill-cb gives a
 * failed load. The cache helper instead builds a ChartboostAd directly for a fresh request, so its
 * Chartboost callbacks can be driven by hand.
 */
package com.velvovik.adapters.chartboost

import ads.AdSize
import android.app.Activity
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.events.*
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.*
import errors.AdError2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ChartboostAdsTest {
    // A new activity is built with each test instance.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A ChartboostAd caching for a request of its own, whose result goes to the LoadResult. */
    private fun cache(bid: String? = null) = LoadResult().let { result ->
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "cb").apply { bidResponse = bid; setListener(result); startTimer() }
        // The request's bid response is set and its timer started before the ad is built, and its
        // results reach the returned LoadResult.
        ChartboostAd(request, Mediation("CAS", "1", "1")) to result
    }

    @Test
    fun bannersTakeTheirSizeFromTheSizeTypeShowAndCountClicks() {
        startNetwork(3, "cb-b")
        for ((size, height) in listOf(AdSize.BANNER to 50, AdSize.LEADERBOARD to 90, AdSize.MEDIUM_RECTANGLE to 250)) {
            val calls = ArrayList<String>()
            val banner = loadBanner(activity, size, calls).getChildAt(0) as Banner
            // The banner's minimum height is the size's dp height times the display density,
            // within one pixel.
            assertEquals(height * activity.resources.displayMetrics.density, banner.minimumHeight.toFloat(), 1f)
            banner.performClick()
            // Both a presented callback and a click callback must arrive for each size.
            awaitUntil { calls.any { it.startsWith("onAdViewPresented") } && "onAdViewClicked" in calls }
        }
    }

    @Test
    fun interstitialAndRewardedShowWithTheirCreativeId() {
        startNetwork(3, "cb-f")
        assertEquals(listOf("cb-f", "cb-f"), showFullScreenAds(activity).map { it.creativeId })
        startNetwork(3, "nofill-cb")
        // A failed load reports code 3 to the full-screen listener.
        assertEquals(listOf("onAdFailedToLoad:3"), failedScreenLoad(activity, AdFormat.INTERSTITIAL))
    }

    @Test
    fun aBidPayloadIsCachedAsTheBid() {
        // Chartboost is started before caching, because the helper builds ads straight against the
        // Chartboost SDK.
        Chartboost.startWithAppId(activity, "a", "s")
        val plain = cache().second
        val bid = cache("payload").second
        awaitUntil { plain.ad != null && bid.ad != null }
        // A plain cache uses the location as its creative id. A bid payload appends its hashCode,
        // so different payloads for one location get distinct ids.
        assertEquals(listOf("cb", "cb/" + "payload".hashCode()), listOf(plain.ad!!.creativeId, bid.ad!!.creativeId))
    }

    @Test
    fun chartboostErrorsMapToSdkErrors() {
        fun load(code: CacheError.Code, e: Exception? = null) =
            cache().let { (ad, result) -> ad.onAdLoaded(CacheEvent(null), CacheError(code, e)); result.error!! }
        assertSame(AdError2.NO_FILL, load(CacheError.Code.NO_AD_FOUND))
        assertSame(AdError2.NO_CONNECTION, load(CacheError.Code.NETWORK_FAILURE))
        assertSame(AdError2.NOT_INITIALIZED, load(CacheError.Code.SESSION_NOT_STARTED))
        // INTERNAL with no exception gives code 2 and a fixed message, while an exception's own
        // message replaces it.
        assertEquals(listOf(2, "Current country not supported"), load(CacheError.Code.INTERNAL).let { listOf(it.code, it.message) })
        assertEquals("x", load(CacheError.Code.INTERNAL, Exception("x")).message)
        assertEquals(10, load(CacheError.Code.BANNER_DISABLED).code)
        assertEquals("SERVER_ERROR null", load(CacheError.Code.SERVER_ERROR).message)

        val calls = ArrayList<String>()
        val ad = cache().first.apply { listener = recorder(AdCallback::class.java, calls) }
        for (code in listOf(ShowError.Code.NO_CACHED_AD, ShowError.Code.AD_ALREADY_VISIBLE, ShowError.Code.INTERNAL))
            ad.onAdShown(ShowEvent(null), ShowError(code, null))
        // Show errors map NO_CACHED_AD to 1, AD_ALREADY_VISIBLE to 12 and INTERNAL to 0, in the
        // order they were raised.
        assertEquals(listOf("onAdFailedToShow:1", "onAdFailedToShow:12", "onAdFailedToShow:0"), calls)
    }
}
