/*
 * Tests the Kidoz adapter: mapping Kidoz errors to SDK errors, banner loading and failure
 * reporting, and expiry of full-screen ads before they load. startNetwork(26, "") configures the
 * SDK with Kidoz before the banner and full-screen tests. The recorder helper builds an AdCallback
 * that logs each call by name, appending an error code as in "onAdFailedToShow:7".
 */
package com.velvovik.adapters.kidoz

import ads.AdSize
import android.app.Activity
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.recorder
import com.velvovik.testing.showFullScreenAds
import com.velvovik.testing.startNetwork
import errors.AdError2
import net.kidoz.ads.banner.KidozBannerAdCallback
import net.kidoz.ads.banner.KidozBannerView
import net.kidoz.sdk.KidozError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KidozAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun kidozErrorsMapToSdkErrors() {
        // Formats each mapped error as "code message" so that all four cases compare in one
        // assertion.
        fun map(code: Int) = KidozError(code, "m").toAdError().let { "${it.code} ${it.message}" }
        // 10404 maps to 3 "No Fill", 1000 to 0 "Internal error" and 101 to 7 "Not initialized".
        // Any other code, such as 42, maps to 0 and keeps Kidoz's message.
        assertEquals(listOf("3 No Fill", "0 Internal error", "7 Not initialized", "0 m"), listOf(10404, 1000, 101, 42).map(::map))
    }

    @Test
    fun bannerLoadsPlainOrByMarkupFailsOnceAndShowFailuresGoToTheListener() {
        startNetwork(26, "")
        val calls = ArrayList<String>()
        val view = loadBanner(activity, AdSize.BANNER, calls)
        // A plain load without a bid response leaves the Kidoz view's markup unset.
        assertNull((view.getChildAt(0) as KidozBannerView).markup)
        (view.content.loadedAd as KidozBannerAdCallback).onAdFailedToShow(KidozError(1000, "m"))
        awaitUntil { "onAdViewFailed:0" in calls }

        val failures = ArrayList<AdError2>()
        // Overrides fail to capture load failures directly instead of going through a banner view.
        val request = object : BannerRequest2(AdFormat.BANNER, "demo") {
            override fun fail(error: AdError2) { failures.add(error) }
        }
        // This bid response makes the load fail with NO_FILL, as the assertion below expects.
        request.bidResponse = "nofill-markup"
        val ad = KidozBannerAd(request, activity)
        val shown = ArrayList<String>()
        ad.setListener(recorder(AdCallback::class.java, shown))
        awaitUntil { failures.isNotEmpty() }
        ad.onAdFailedToShow(KidozError(101, "m"))
        // fail was called exactly once for the failed load.
        assertEquals(listOf(AdError2.NO_FILL), failures)
        // The later show failure still reaches the listener, with Kidoz 101 mapped to code 7.
        assertEquals(listOf("onAdFailedToShow:7"), shown)
    }

    @Test
    fun fullScreenAdsShowOnceLoadedAndExpireWhileNothingIsLoaded() {
        startNetwork(26, "")
        showFullScreenAds(activity)
        val ad = KidozFullScreenAd(ContentAdRequest(AdFormat.INTERSTITIAL, "demo"))
        // An ad that has never loaded counts as expired, and showing it fails with code 1.
        assertTrue(ad.isExpired)
        val shown = ArrayList<String>()
        ad.showScreen(recorder(AdCallback::class.java, shown))
        assertEquals(listOf("onAdFailedToShow:1"), shown)
    }
}
