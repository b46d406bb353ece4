/*
 * Tests the mappings between AppLovin MAX types and the SDK's own types. The cases cover MAX
 * errors to AdError2 and back, a network code from an adapter class name or a waterfall, and
 * BidInfo filled from a MAX ad. They also cover MAX formats and local extras turned into AdFormat
 * and banner sizes, and AppLovin SDK error codes reported through the interstitial adapter's
 * request listener. The top-level maxAd and maxParameters build MAX objects with defaults, so each
 * case changes only the field it checks.
 */
package com.velvovik.adapters.applovin

import ads.AdSize
import android.os.Bundle
import com.applovin.impl.a3_2
import com.applovin.impl.mediation.MaxAdapterParametersImpl
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxNetworkResponseInfo.AdLoadState
import com.applovin.mediation.adapter.MaxAdapterError
import com.velvovik.adapters.applovin.core.AppLovinAdapterUtils
import com.velvovik.internal.content.UnitRequest
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.mediation.core.BidInfo
import com.velvovik.sdk.AdFormat
import errors.AdError2
import com.velvovik.testing.LoadResult
import networks.NetworkFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The defaults give a zero-revenue, exact-precision interstitial from max-unit with placement
 * net-placement, no adapter class and no waterfall; the tests expect such an ad to map to network
 * 5.
 */
fun maxAd(
    adapter: String? = null, revenue: Double = 0.0, precision: String = "exact", unit: String = "max-unit",
    placement: String = "net-placement", waterfall: MaxAdWaterfallInfo? = null, format: MaxAdFormat = MaxAdFormat.INTERSTITIAL
) = a3_2(unit, format, format.size, adapter, placement, waterfall, revenue, precision, null, null)

/**
 * Builds MAX parameters for unit max-unit with placement "0", empty server and custom bundles, and
 * the given local extras.
 */
fun maxParameters(placement: String = "0", server: Bundle = Bundle(), custom: Bundle = Bundle(), local: Map<String, Any?> = emptyMap()) =
    MaxAdapterParametersImpl("max-unit", placement, server, custom, local)

@RunWith(RobolectricTestRunner::class)
class AppLovinMappingsTest {

    @Test
    fun maxErrorsMapToSdkErrors() {
        fun map(code: Int, message: String = "MAX error", mediated: String = "") =
            MaxErrorImpl(code, message, mediated, null).toSdkError()
        // -5603 maps to code 10 with a fixed message, -5602 to code 1, -5214 to FREQUENCY_CAPPED,
        // and -5213, -5205 and -24 to NOT_READY.
        assertEquals(10, map(-5603).code)
        assertEquals("Ad Unit ID is invalid or disabled", map(-5603).message)
        assertEquals(1, map(-5602).code)
        assertSame(AdError2.FREQUENCY_CAPPED, map(-5214))
        for (code in intArrayOf(-5213, -5205, -24)) assertSame(AdError2.NOT_READY, map(code))
        // -5001 counts as NO_FILL only when the message is "MAX no fill"; with another message it
        // gives code 0.
        assertSame(AdError2.NO_FILL, map(-5001, "MAX no fill"))
        assertEquals(0, map(-5001, "Other").code)
        assertSame(AdError2.NO_CONNECTION, map(-1009))
        assertSame(AdError2.NO_CONNECTION, map(-1000))
        // For -1, a message starting "Disabled ad format" gives code 10; otherwise the mediated
        // network's message is used.
        assertEquals(10, map(-1, "Disabled ad format: banner").code)
        assertEquals("network says no", map(-1, "Other", "network says no").message)
        // 204 maps to NO_FILL, -1001 to TIMEOUT and -23 to code 12.
        assertSame(AdError2.NO_FILL, map(204))
        assertSame(AdError2.TIMEOUT, map(-1001))
        assertEquals(12, map(-23).code)
        // An unlisted code such as -7 gives code 0, using the mediated message when it is not
        // empty and the MAX message otherwise.
        assertEquals("network says no", map(-7, "MAX error", "network says no").message)
        assertEquals("MAX error", map(-7).message)
        assertEquals(0, map(-7).code)
    }

    @Test
    fun sdkErrorsMapToMaxAdapterErrors() {
        // Code 1 maps to AD_EXPIRED, and the shared NO_FILL, TIMEOUT and NO_CONNECTION map to
        // their MAX counterparts.
        assertSame(MaxAdapterError.AD_EXPIRED, AdError2(1, null).toMaxAdapterError())
        assertSame(MaxAdapterError.NO_FILL, AdError2.NO_FILL.toMaxAdapterError())
        assertSame(MaxAdapterError.TIMEOUT, AdError2.TIMEOUT.toMaxAdapterError())
        assertSame(MaxAdapterError.NO_CONNECTION, AdError2.NO_CONNECTION.toMaxAdapterError())
        // Code 10 maps to INVALID_CONFIGURATION and code 12 to INTERNAL_ERROR, each keeping the
        // SDK code and message as the third-party values.
        val config = AdError2(10, "bad unit").toMaxAdapterError()
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.code, config.code)
        assertEquals(10, config.thirdPartySdkErrorCode)
        assertEquals("bad unit", config.thirdPartySdkErrorMessage)
        val other = AdError2(12, "shown").toMaxAdapterError()
        assertEquals(MaxAdapterError.INTERNAL_ERROR.code, other.code)
        assertEquals(12, other.thirdPartySdkErrorCode)
    }

    @Test
    fun networkCodeFromTheAdapterClassOrTheWaterfall() {
        // By class name, Google maps to 0, ByteDance and Pangle to 24, and other adapters to 32;
        // x.PangleMediationAdapter shows the package does not matter.
        assertEquals(0, maxAd("com.applovin.mediation.adapters.GoogleMediationAdapter").getNetworkCode())
        assertEquals(24, maxAd("com.applovin.mediation.adapters.ByteDanceMediationAdapter").getNetworkCode())
        assertEquals(24, maxAd("x.PangleMediationAdapter").getNetworkCode())
        assertEquals(32, maxAd("x.SomeOtherMediationAdapter").getNetworkCode())
        fun response(state: AdLoadState, name: String) = MaxNetworkResponseInfo(state, MaxMediatedNetworkInfo(name))
        val loaded = MaxAdWaterfallInfo(listOf(response(AdLoadState.FAILED_TO_LOAD, "x.GoogleMediationAdapter"),
            response(AdLoadState.AD_LOADED, "x.InMobiMediationAdapter")))
        // In a waterfall, the response with state AD_LOADED decides: InMobi gives 10, even though
        // a Google response failed before it.
        assertEquals(10, maxAd(waterfall = loaded).getNetworkCode())
        // No loaded response (or no waterfall at all) counts as AppLovin.
        val failed = MaxAdWaterfallInfo(listOf(response(AdLoadState.FAILED_TO_LOAD, "x.GoogleMediationAdapter")))
        assertEquals(5, maxAd(waterfall = failed).getNetworkCode())
        assertEquals(5, maxAd().getNetworkCode())
    }

    @Test
    fun adInformationFromTheMaxAd() {
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply {
            // The request's network is 5, labelled Max, which the BidInfo below uses for an
            // AppLovin-served ad.
            network = MediationNetwork(NetworkFactory.find(5), "Max", "", 0)
        }
        val google = BidInfo()
        AppLovinAdapterUtils.fillAdInformation(google, maxAd("x.GoogleMediationAdapter", 0.0015), null, request)
        // Revenue of 0.0015 per impression becomes a CPM of 1.5 (times 1000), and exact precision
        // maps to 1.
        assertEquals(1.5, google.costPerMille, 1e-9)
        assertEquals(1, google.revenuePrecision)
        assertEquals(0, google.sourceId)
        assertEquals("net-placement", google.unitId)
        // For the Google-served ad, the source is 0, the unit is the network placement, and the
        // extras label is "Lost".
        assertEquals("Lost", (google.extras as UnitRequest).unitLabel)

        val own = BidInfo()
        AppLovinAdapterUtils.fillAdInformation(own, maxAd(revenue = -1.0, precision = "publisher_defined"), null, request)
        // Revenue of -1 gives a CPM of 0 and publisher_defined maps to 2; the source is 5, with
        // the MAX unit and the request's label Max.
        assertEquals(0.0, own.costPerMille, 0.0)
        assertEquals(2, own.revenuePrecision)
        assertEquals(5, own.sourceId)
        assertEquals("max-unit", own.unitId)
        assertEquals("Max", (own.extras as UnitRequest).unitLabel)

        // An impression from another network than the loaded one changes only the precision.
        AppLovinAdapterUtils.fillAdInformation(own, maxAd("x.GoogleMediationAdapter", 0.01, "estimated"), null, null)
        // estimated maps to precision 3.
        assertEquals(3, own.revenuePrecision)
        assertEquals(5, own.sourceId)
        AppLovinAdapterUtils.fillAdInformation(own, maxAd(precision = "undefined"), null, null)
        // undefined maps to precision 0.
        assertEquals(0, own.revenuePrecision)

        // A winning ad of this SDK gives all its information.
        val core = BidInfo().apply { sourceId = 9; unitId = "fb"; costPerMille = 4.0 }
        val applied = BidInfo()
        AppLovinAdapterUtils.fillAdInformation(applied, maxAd(), core, request)
        // With a core BidInfo, its source and CPM replace the MAX ad's values.
        assertEquals(9, applied.sourceId)
        assertEquals(4.0, applied.costPerMille, 0.0)
    }

    @Test
    fun maxFormatsAndBannerSizesForTheBridges() {
        val params = maxParameters()
        // Rewarded interstitial maps to INTERSTITIAL, LEADER to BANNER and MREC to
        // MEDIUM_RECTANGLE.
        assertEquals(AdFormat.INTERSTITIAL, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.REWARDED_INTERSTITIAL, params))
        assertEquals(AdFormat.INTERSTITIAL, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.INTERSTITIAL, params))
        assertEquals(AdFormat.REWARDED, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.REWARDED, params))
        assertEquals(AdFormat.APP_OPEN, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.APP_OPEN, params))
        assertEquals(AdFormat.BANNER, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.LEADER, params))
        assertEquals(AdFormat.MEDIUM_RECTANGLE, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.MREC, params))
        assertEquals(AdFormat.NATIVE, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.NATIVE, params))
        // With is_native set to true in the server bundle, a BANNER MAX format maps to NATIVE.
        val native = maxParameters(server = Bundle().apply { putBoolean("is_native", true) })
        assertEquals(AdFormat.NATIVE, AppLovinAdapterUtils.toCasFormat(MaxAdFormat.BANNER, native))

        val context = RuntimeEnvironment.getApplication()
        // Builds a banner request, applies the given local extras, and returns the resulting size.
        fun size(vararg local: Pair<String, Any?>) = BannerRequest2(AdFormat.BANNER, "demo").also {
            AppLovinAdapterUtils.applyBannerSize(it, maxParameters(local = mapOf(*local)), context)
        }.size
        // An adaptive width of 320 with an inline max height of 100 gives an inline 320 by 100
        // size.
        val inline = size("adaptive_banner_width" to 320, "inline_adaptive_banner_max_height" to 100)
        assertTrue(inline.isInline)
        assertEquals(320, inline.width)
        assertEquals(100, inline.height)
        // A width without a max height gives an anchored adaptive size 400 wide.
        val anchored = size("adaptive_banner_width" to 400)
        assertTrue(anchored.isAdaptive && anchored.width == 400)
        // cas_banner_size_id 1 gives LEADERBOARD and 2 gives MEDIUM_RECTANGLE; 7 or no id falls
        // back to BANNER.
        assertEquals(AdSize.LEADERBOARD, size("cas_banner_size_id" to 1))
        assertEquals(AdSize.MEDIUM_RECTANGLE, size("cas_banner_size_id" to 2))
        assertEquals(AdSize.BANNER, size("cas_banner_size_id" to 7))
        assertEquals(AdSize.BANNER, size())
    }

    @Test
    fun appLovinSdkErrorCodesMapToSdkErrors() {
        // Sets a LoadResult as the request's listener and starts the request's timer;
        // failedToReceiveAd then reports through that listener, and the error is read back.
        fun map(code: Int): AdError2 {
            val result = LoadResult()
            val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply {
                setListener(result)
                startTimer()
            }
            com.velvovik.adapters.applovin.demand.AppLovinInterstitialAdapter().apply { setRequest(request) }.failedToReceiveAd(code)
            return result.error!!
        }
        // 204 maps to NO_FILL, -22 to Cancelled, -1009 to NO_CONNECTION and -1001 to TIMEOUT.
        assertSame(AdError2.NO_FILL, map(204))
        assertSame(AdError2.Cancelled, map(-22))
        assertSame(AdError2.NO_CONNECTION, map(-1009))
        assertSame(AdError2.TIMEOUT, map(-1001))
        // -7 gives code 10 with "Invalid Zone Id"; -200 to -202 share a memory message, and an
        // unlisted code such as -5 names itself in the message.
        assertEquals(10, map(-7).code)
        assertEquals("Invalid Zone Id", map(-7).message)
        for (code in intArrayOf(-200, -201, -202)) assertEquals("Device memory may be out of space", map(code).message)
        assertEquals("Invalid response or wrong OS", map(-800).message)
        assertEquals("Unspecified error code -5", map(-5).message)
    }
}
