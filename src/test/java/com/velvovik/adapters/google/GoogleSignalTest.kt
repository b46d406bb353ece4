/*
 * Builds an OpenRTB bid request for the network registered under id 0 and reads back
 * user.buyeruid. That field holds a Google query made of ';'-separated parts: the format name
 * first, then key=value parts taken from privacy settings, the entry's settings, keywords and the
 * content URL. A MockWebServer captures each request. The after-hook resets the shared privacy and
 * user data, so values set by one test do not leak into the next.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.bidding.source.OpenRtbRequestSource
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import networks.NetworkFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppHolder

/** Google's bidding signal (query info) goes out as the buyer id of an OpenRTB bid request. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignalTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun stop() {
        server.shutdown()
        ServiceLocator.privacy.level = 0
        ServiceLocator.privacy.uSPrivacy = null
        AppHolder.userData.keywords = null
        AppHolder.userData.contentUrl = null
    }

    /**
     * A 204 is enqueued so the bid gets an empty answer. The method waits until the request count
     * rises past its earlier value, then parses the captured body; takeRequest is capped at 30
     * seconds.
     */
    private fun signal(format: AdFormat, settings: String = ""): String {
        server.enqueue(MockResponse().setResponseCode(204))
        val entry = MediationNetwork(NetworkFactory.find(0), "Bid", settings, 0)
        val unit = RtbBidUnit(format, "demo").apply {
            network = entry
            params = entry.params
        }
        OpenRtbRequestSource(entry, unit, server.url("/bid").toString(), 5, 1)
            .requestBid(ContentAdRequest(format, "demo"), "a1", 1.0)
        val count = server.requestCount
        awaitUntil { server.requestCount > count }
        return JSONObject(server.takeRequest(30, java.util.concurrent.TimeUnit.SECONDS)!!.body.readUtf8()).getJSONObject("user").getString("buyeruid")
    }

    @Test
    fun signalIsMadeForEachFormat() {
        val expected = mapOf(AdFormat.BANNER to "BANNER", AdFormat.MEDIUM_RECTANGLE to "BANNER",
            AdFormat.INTERSTITIAL to "INTERSTITIAL", AdFormat.REWARDED to "REWARDED",
            AdFormat.APP_OPEN to "APP_OPEN_AD", AdFormat.NATIVE to "NATIVE")
        // Only the part before the first ';' is checked. Banner and medium rectangle both give
        // BANNER, and app open gives APP_OPEN_AD.
        for ((format, google) in expected) assertEquals(google, signal(format).substringBefore(';'))
    }

    @Test
    fun requestCarriesConsentKeywordsAndContentUrl() {
        ServiceLocator.privacy.level = 2
        ServiceLocator.privacy.uSPrivacy = "1YYN"
        AppHolder.userData.keywords = listOf("sports")
        AppHolder.userData.contentUrl = "example.com"
        // The entry's query_info_type setting is copied as is into the query.
        val query = signal(AdFormat.INTERSTITIAL, """{"query_info_type":"requester_type_2"}""").split(';')
        // Each part is checked by membership, because the order after the format name is not
        // asserted.
        for (part in listOf("npa=1", "rdp=1", "query_info_type=requester_type_2", "keyword=sports", "url=example.com"))
            assertTrue(query.toString(), part in query)

        ServiceLocator.privacy.level = 1
        ServiceLocator.privacy.uSPrivacy = "1YNN"
        // With privacy level 1, the second privacy string and a 512-character content URL, npa,
        // rdp and url all drop out, so only the format and the keyword remain.
        AppHolder.userData.contentUrl = "x".repeat(512)
        assertEquals(listOf("INTERSTITIAL", "keyword=sports"), signal(AdFormat.INTERSTITIAL).split(';'))
    }
}
