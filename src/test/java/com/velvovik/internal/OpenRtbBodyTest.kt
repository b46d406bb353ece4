/*
 * Builds OpenRTB bid request bodies with OpenRtbRequestSource and PubMaticBidRequest, then parses
 * them back as JSONObject to check fields. The body helper fixes the network entry, the tag
 * "tag1", a 2.347 floor and the auction id "a1", and varies only the format and the variant. The
 * tests change privacy and user state held in ServiceLocator and AppHolder. Those are shared
 * objects, so the @After method puts them back to their cleared values; otherwise one test's
 * consent would leak into the next body built.
 */
package com.velvovik.internal

import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.bidding.source.OpenRtbRequestSource
import com.velvovik.internal.bidding.source.PubMaticBidRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import networks.NetworkFactory
import org.json.JSONObject
import settings.AppHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenRtbBodyTest {
    @Before
    fun start() = ServiceLocator.initialize(RuntimeEnvironment.getApplication())

    @After
    fun clearConsent() {
        // Resets every field the tests below change, including the flags map and the year of
        // birth. A test that stops on a failed assertion would otherwise leave consent set for the
        // next test.
        ServiceLocator.privacy.regulation = ""
        ServiceLocator.privacy.uSPrivacy = null
        ServiceLocator.privacy.gdpr = false
        ServiceLocator.privacySettings.enabled = false
        ServiceLocator.privacySettings.flags.clear()
        AppHolder.userData.yearOfBirth = 0
    }

    private fun body(format: AdFormat, variant: Int): JSONObject {
        val entry = MediationNetwork(NetworkFactory.find(33), "Bid", "", 0)
        val request = RtbBidUnit(format, "demo").apply { bidPrice = 2.347; unitId = "tag1" }
        // The URL points at localhost and is only used to build the body here. The last argument
        // is the variant passed to body.
        val bid = OpenRtbRequestSource(entry, request, "http://localhost/bid", 5, variant)
        bid.auctionId = "a1"
        // buildRequestBody returns the body as a string, so it is parsed again for the field
        // checks.
        return JSONObject(bid.buildRequestBody())
    }

    @Test
    fun bodiesCarryTheImpressionAppDeviceAndConsent() {
        val banner = body(AdFormat.BANNER, 1)
        assertEquals("a1", banner.getString("id"))
        val imp = banner.getJSONArray("imp").getJSONObject(0)
        // A floor of 2.347 comes out as exactly 2.34 (the delta is 0.0), so it is cut to two
        // decimals rather than rounded, which would give 2.35.
        assertEquals(2.34, imp.getDouble("bidfloor"), 0.0)
        assertEquals("tag1", imp.getString("tagid"))
        // An unsized banner request is sent as 320 by 50.
        assertEquals(320, imp.getJSONObject("banner").getInt("w"))
        assertEquals(50, imp.getJSONObject("banner").getInt("h"))
        // With consent cleared, regs.gdpr is 0 and no us_privacy key is written at all.
        assertEquals(0, banner.getJSONObject("regs").getInt("gdpr"))
        assertFalse(banner.getJSONObject("regs").has("us_privacy"))
        assertEquals(RuntimeEnvironment.getApplication().packageName, banner.getJSONObject("app").getString("bundle"))
        AppHolder.userData.yearOfBirth = 1990
        // Once a year of birth is set, a body built afterwards carries it as user.yob.
        assertEquals(1990, body(AdFormat.BANNER, 1).getJSONObject("user").getInt("yob"))

        // A rewarded video is unskippable and marked rewarded.
        val rewarded = body(AdFormat.REWARDED, 1).getJSONArray("imp").getJSONObject(0)
        assertEquals(1, rewarded.getInt("rwdd"))
        assertEquals(0, rewarded.getJSONObject("video").getInt("skip"))

        val native = body(AdFormat.NATIVE, 1).getJSONArray("imp").getJSONObject(0).getJSONObject("native")
        // The native impression's "request" is itself a JSON string, so it is parsed again to find
        // its "native" object.
        assertTrue(JSONObject(native.getString("request")).has("native"))

        ServiceLocator.privacy.regulation = "ccpa"
        ServiceLocator.privacy.uSPrivacy = "1YNN"
        ServiceLocator.privacy.gdpr = true
        // With gdpr set to true, the flag appears as 1 under regs.ext.gdpr, and the US privacy
        // string appears as regs.us_privacy.
        val regs = body(AdFormat.INTERSTITIAL, 1).getJSONObject("regs")
        assertEquals("1YNN", regs.getString("us_privacy"))
        assertEquals(1, regs.getJSONObject("ext").getInt("gdpr"))
    }

    @Test
    fun pubMaticSendsItsConsentFlagAndVariantZeroTracksOnlyWithAnOptInUsPrivacyString() {
        ServiceLocator.privacySettings.enabled = true
        // The flag map is keyed 28, the same number passed to NetworkFactory.find below. With
        // privacy settings enabled, that flag is sent as user.ext.consent "1".
        ServiceLocator.privacySettings.flags[28] = true
        val entry = MediationNetwork(NetworkFactory.find(28), "Bid", "", 0)
        // This request takes its settings from the entry's network, through sourceSettings().
        val json = JSONObject(PubMaticBidRequest(entry, RtbBidUnit(AdFormat.BANNER, "demo"), entry.network.sourceSettings()).apply { auctionId = "a1" }.buildRequestBody())
        assertEquals("PubMatic_OpenWrap_SDK", json.getJSONArray("imp").getJSONObject(0).getString("displaymanager"))
        assertEquals("1", json.getJSONObject("user").getJSONObject("ext").getString("consent"))

        val variant0 = OpenRtbRequestSource(MediationNetwork(NetworkFactory.find(33), "Bid", "", 0), RtbBidUnit(AdFormat.BANNER, "demo"), "http://localhost/bid", 5, 0)
        // While privacy settings are enabled, variant 0 allows tracking for "1YNN" but not for a
        // null string or "-".
        assertEquals(listOf(false, true, false), listOf(null, "1YNN", "-").map { ServiceLocator.privacy.uSPrivacy = it; variant0.isTrackingAllowed })
        ServiceLocator.privacySettings.enabled = false
        ServiceLocator.privacy.uSPrivacy = null
        // With privacy settings disabled and no US privacy string, variant 0 allows tracking
        // again.
        assertTrue(variant0.isTrackingAllowed)
    }
}
