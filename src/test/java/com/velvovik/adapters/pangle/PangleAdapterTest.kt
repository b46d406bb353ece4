/*
 * Tests the Pangle adapter: banner size selection from a BannerRequest2, error-code mapping, the
 * bidding flow against a MockWebServer endpoint, full-screen and banner loads, loss notices and
 * native ad rendering. Loads run through startNetwork and the shared load helpers. Win and loss
 * notices are read from PAGStandIn.NOTICES, whose last entry is the most recent one. Shared state
 * that a show changes, such as ServiceLocator.screenState, is reset before the next step.
 */
package com.velvovik.adapters.pangle

import ads.AdSize
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.api.PAGStandIn
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.velvovik.internal.bidding.ExpiringBidUnit
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.auction
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.recorder
import com.velvovik.testing.startNetwork
import errors.AdError2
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
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PangleAdapterTest {
    private lateinit var activity: Activity

    @Before
    fun host() {
        // A fresh activity for each test, built after Robolectric has set up the test environment.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun bannerSizeFollowsAdaptiveSizesThenTheSizeType() {
        val request = BannerRequest2(AdFormat.BANNER, "demo")
        // With no size set and sizeType at its default the request gets the 320x50 banner;
        // sizeType 1 and 2 select the leaderboard and the medium rectangle.
        assertSame(PAGBannerSize.BANNER_W_320_H_50, request.getBannerSize())
        request.sizeType = 1
        assertSame(PAGBannerSize.BANNER_W_728_H_90, request.getBannerSize())
        request.sizeType = 2
        assertSame(PAGBannerSize.BANNER_W_300_H_250, request.getBannerSize())
        // An explicit AdSize takes precedence over sizeType: an inline 360x120 passes through as
        // is.
        request.size = AdSize(360, 120, AdSize.INLINE)
        assertEquals("360x120", request.getBannerSize().toString())
        request.size = AdSize(480, 60, AdSize.ANCHORED)
        // An anchored 480x60 request comes back as 480x80, so an anchored size gets a height other
        // than the one asked for; only this one example is pinned.
        assertEquals("480x80", request.getBannerSize().toString())
    }

    @Test
    fun pangleErrorsMapToSdkErrors() {
        assertSame(AdError2.NO_FILL, (-2).toPangleError("m"))
        assertSame(AdError2.NO_FILL, 601.toPangleError("m"))
        assertSame(AdError2.CONFIG_ERROR, 20001.toPangleError("m"))
        assertSame(AdError2.NOT_LOADED, (-11).toPangleError("m"))
        assertSame(AdError2.NOT_SUPPORTED, 10000.toPangleError("m"))
        // Code 40010 is checked by number only, so any error instance carrying code 10 passes.
        assertEquals(10, 40010.toPangleError("m").code)
        // An unlisted code keeps the caller's message with the Pangle code appended, and maps to
        // code 0.
        assertEquals("Timeout Code: 123", 123.toPangleError("Timeout").message)
        assertEquals(0, 123.toPangleError("Timeout").code)
    }

    @Test
    fun theBiddingTokenGoesOutWithTheBidAndTheWonMarkupLoadsTheBanner() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":3.0,"adm":"markup"}]}]}"""))
        // The extra settings point the bid at the mock server and supply the adx id and user data
        // that the bidding token joins into buyeruid.
        val manager = startNetwork(24, "p1", "Bid", "endpoint" to server.url("/bid").toString(),
            "pag_adx_id" to "adx", "pag_config_user_data" to "ud", "variant" to "1")
        val main = BannerRequest2(AdFormat.BANNER, "test")
        // auction runs the bid; the queued response prices the Pangle bid at 3.0 with markup.
        val (_, result) = auction(manager, main)
        val body = JSONObject(server.takeRequest(30, java.util.concurrent.TimeUnit.SECONDS)!!.body.readUtf8())
        // buyeruid joins the pangle prefix, the unit id, the adx id, the banner size and the user
        // data with colons.
        assertEquals("pangle:p1:adx:320x50:ud", body.getJSONObject("user").getString("buyeruid"))
        server.shutdown()

        (result.ad as BidAd).loadAdContent(main, main.price, 33)
        // loadAdContent loads asynchronously, so the test waits for mediationAd before checking
        // that it is a banner priced at the bid's 3.0.
        awaitUntil { main.mediationAd != null }
        assertTrue(main.mediationAd is PangleBannerAd)
        assertEquals(3.0, main.mediationAd!!.costPerMille, 0.0)
    }

    @Test
    fun fullScreenAdsLoadAsBidsAndShowWithTheirEvents() {
        // The unit id carries a price after @: the loaded ad reports that 2.0 as its CPM and
        // "tag_" plus the unit id as its creative id.
        startNetwork(24, "p@2.0", "Bid")
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.APP_OPEN)) {
            val calls = ArrayList<String>()
            val screenAd = loadScreenAd(activity, format, calls)
            val loaded = screenAd.loadedAd!!
            assertEquals(listOf<Any?>(2.0, 1, "tag_p@2.0"), listOf(loaded.costPerMille, loaded.revenuePrecision, loaded.creativeId))
            // Loading a bid sends a win notice, which is the last one recorded.
            assertTrue(PAGStandIn.NOTICES.last().startsWith("win:"))
            screenAd.show(activity, false)
            awaitUntil { "onAdDismissed" in calls }
            assertTrue("onAdShowed" in calls)
            assertEquals(format == AdFormat.REWARDED, "onUserEarnedReward" in calls)
            // Resetting pauseUntilMillis to 0 between formats keeps a pause left by the previous
            // show from holding up the next format.
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
    }

    @Test
    fun aBidWithoutAPriceOrAnAdFailsAndALossIsReported() {
        // A unit id without a price fails the bid with code 10 and a no-fill unit fails with code
        // 3; each failure is stored on the auction's first unit.
        for ((unit, code) in listOf("p" to 10, "nofill-p@1.0" to 3)) {
            val (agent, _) = auction(startNetwork(24, unit, "Bid"), ContentAdRequest(AdFormat.INTERSTITIAL, "test"))
            assertEquals(code, agent.biddingRequest.units[0].error.code)
        }
        val (agent, _) = auction(startNetwork(24, "p@2.0", "Bid"), ContentAdRequest(AdFormat.INTERSTITIAL, "test"))
        // The winning unit is an ExpiringBidUnit wrapping the PangleBidAd whose loss notices the
        // loop below reads.
        val bid = (agent.biddingRequest.units[0] as ExpiringBidUnit).ad as PangleBidAd
        // Each Triple is reason, winning price and network id; the expected notice holds the
        // price, the reason Pangle receives and the winner's name: reasons 2 and 100 pass through,
        // 103 becomes 102 and 101 becomes 1, and ids 0, 5, 9, 14 and 19 become admob, applovin,
        // fan, is and bigo.
        for ((loss, sent) in listOf(Triple(2, 3.0, 0) to "3.0:2:admob", Triple(100, 3.0, 5) to "3.0:100:applovin",
                Triple(103, 3.0, 9) to "3.0:102:fan", Triple(101, 3.0, 14) to "3.0:1:is", Triple(1, 3.0, 19) to "3.0:1:bigo")) {
            bid.noticeLoss(loss.first, loss.second, loss.third)
            assertEquals("loss:$sent", PAGStandIn.NOTICES.last())
        }
    }

    @Test
    fun aBannerLoadsIntoTheBannerView() {
        startNetwork(24, "p@1.0", "Bid")
        val banner = loadBanner(activity, AdSize.BANNER).getChildAt(0)
        // The banner view's child is laid out 50 high for the standard banner size.
        assertEquals(50, banner.layoutParams.height)
    }

    @Test
    fun nativeAdRendersWithTheLogoAndReportsClicks() {
        startNetwork(24, "p@1.0", "Bid")
        val payload = loadNativeAd(activity)
        val calls = ArrayList<String>()
        // recorder writes the name of each AdCallback method called on the payload's listener into
        // calls.
        payload.listener = recorder(AdCallback::class.java, calls)
        val view = NativeAdView(activity)
        val headline = TextView(activity).also(view::addView)
        val action = TextView(activity).also(view::addView)
        view.headlineView = headline
        view.callToActionView = action
        // An adChoicesView is supplied so the adapter has a container for the logo checked below.
        view.adChoicesView = FrameLayout(activity).also(view::addView)
        activity.setContentView(view)
        view.setNativeAd(payload)
        // The impression is reported once the view is attached and the ad is set, so the test
        // waits for it.
        awaitUntil { "onAdImpression" in calls }
        assertEquals("Title p@1.0", headline.text.toString())
        val logo = view.adChoicesView!!.getChildAt(0).layoutParams
        // The logo placed in the ad-choices container is sized 25 by 15.
        assertEquals(25 to 15, logo.width to logo.height)
        // The native ad inside the payload holds the view it was registered with, read by
        // reflection from its nativeAd field.
        assertSame(view, ReflectionHelpers.getField<PAGNativeAd>(payload.ad, "nativeAd").registered)
        // The call-to-action view is one of the registered views, so clicking it reaches the
        // listener as onAdClicked.
        action.performClick()
        assertTrue("onAdClicked" in calls)
    }
}
