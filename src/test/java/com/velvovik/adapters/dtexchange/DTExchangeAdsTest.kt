/*
 * Checks the DT Exchange adapter through Robolectric in three ways. Its error codes must map onto
 * the SDK's AdError2 values, and its full-screen ads must carry impression revenue and a creative
 * id. Its banners load either by spot or by bid markup, and their expand and collapse become show
 * and dismiss callbacks. Each test starts the network with a unit name and then drives the shared
 * helpers from com.velvovik.testing.
 */
package com.velvovik.adapters.dtexchange

import ads.AdSize
import android.app.Activity
import android.widget.RelativeLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode.*
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.*
import errors.AdError2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DTExchangeAdsTest {
    // One activity, built through create, start and resume, serves as the UI context for every
    // load in a test.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dtErrorCodesMapToSdkErrors() {
        assertSame(AdError2.NETWORK_ERROR, LOAD_TIMEOUT.mapErrorCode())
        assertSame(AdError2.NOT_INITIALIZED, SDK_NOT_INITIALIZED.mapErrorCode())
        // A null receiver, meaning no error code at all, is treated the same as NO_FILL.
        assertSame(AdError2.NO_FILL, null.mapErrorCode())
        assertSame(AdError2.NO_FILL, NO_FILL.mapErrorCode())
        // For SPOT_DISABLED only the new error's code 10 and its message, the enum name, are
        // compared, not identity. UNSPECIFIED must come out with code 0.
        assertEquals(listOf(10, "SPOT_DISABLED"), SPOT_DISABLED.mapErrorCode().let { listOf(it.code, it.message) })
        assertEquals(0, UNSPECIFIED.mapErrorCode().code)
    }

    @Test
    fun fullScreenAdsRewardOnlyRewardedAndReportTheImpressionRevenue() {
        startNetwork(11, "dt@0.0025")
        for (ad in showFullScreenAds(activity)) {
            assertEquals(listOf(2.5, 3), listOf(ad.costPerMille, ad.revenuePrecision))
            // The !! also asserts that no shown ad lacks a creative id.
            assertTrue(ad.creativeId!!.startsWith("dt-"))
        }
        val other = BidInfo()
        // On a fresh BidInfo, an impression priced in EUR stores the creative id "c" but leaves
        // cost per mille at 0.0.
        other.reportImpression(ImpressionData("c", ImpressionData.Pricing("EUR", 1.0)))
        assertEquals(listOf("c", 0.0), listOf(other.creativeId, other.costPerMille))
    }

    @Test
    fun bannersLoadBySpotOrMarkupAndReportExpandAndCollapse() {
        startNetwork(11, "dt-b")
        val calls = ArrayList<String>()
        val view = loadBanner(activity, AdSize.BANNER, calls)
        assertTrue(view.getChildAt(0) is RelativeLayout)
        awaitUntil { calls.any { it.startsWith("onAdViewPresented") } }
        val names = ArrayList<String>()
        // Replaces the loaded banner's listener with a recorder, so the next two calls are logged
        // by method name.
        val ad = (view.content.loadedAd as BannerAd).apply { listener = recorder(AdCallback::class.java, names) }
        ad.onAdExpanded(null)
        ad.onAdCollapsed(null)
        // Expand, even with a null argument, becomes onAdShowed, and collapse becomes
        // onAdDismissed, in that order.
        assertEquals(listOf("onAdShowed", "onAdDismissed"), names)

        val byMarkup = LoadResult()
        // A request that carries bidResponse loads by markup rather than by spot. The result
        // arrives later, hence the wait below.
        BannerAd(BannerRequest2(AdFormat.BANNER, "x").apply { bidResponse = "markup"; setListener(byMarkup); startTimer() })
        val notReady = LoadResult()
        // With no bid response, a success callback with a null spot still ends the load as
        // NO_FILL.
        BannerAd(BannerRequest2(AdFormat.BANNER, "x").apply { setListener(notReady); startTimer() }).onInneractiveSuccessfulAdRequest(null)
        awaitUntil { byMarkup.ad != null }
        assertSame(AdError2.NO_FILL, notReady.error)
    }
}
