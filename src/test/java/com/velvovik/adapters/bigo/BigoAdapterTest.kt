/*
 * Exercises the Bigo network adapter under Robolectric through this SDK's own load paths. It
 * covers the mediation ext JSON, mapping of Bigo error codes, full-screen shows and expiry, banner
 * sizing, native rendering, and bids that are cached, expire or receive win and loss notices. Most
 * tests start network 19 with a slot name, so loads go through the Bigo test doubles. The bidding
 * tests instead install a whole configuration or run a single auction. A loaded ad keeps its Bigo
 * object in a field, which sdkAd reads by reflection to check what the adapter handed to Bigo.
 */
package com.velvovik.adapters.bigo

import ads.AdSize
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.velvovik.internal.bidding.ExpiringBidUnit
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.auction
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadBanner
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.recorder
import com.velvovik.testing.resetSdk
import com.velvovik.testing.showAndReload
import com.velvovik.testing.startNetwork
import errors.AdError2
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdBid
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdOptionsView
import sg.bigo.ads.api.NativeAd

@RunWith(RobolectricTestRunner::class)
class BigoAdapterTest {
    private lateinit var activity: Activity

    @Before
    fun host() {
        // A fresh activity is built for each test and hosts every load and show.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The SDK ad behind a loaded ad of this folder. */
    private fun sdkAd(ad: Any?, field: String = "ad") = ReflectionHelpers.getField<Ad>(ad, field)

    @Test
    fun mediationExtIsTheRequestExtraOrTheDefaultJson() {
        val request = ContentAdRequest(AdFormat.BANNER, "demo")
        // With no extra on the request, the default JSON names the mediation, its version and the
        // adapter version.
        assertEquals("{\"mediationName\":\"cas\",\"mediationVersion\":\"4.6.3\",\"adapterVersion\":\"5.7.1.0\"}",
            request.buildMediationExt())
        // A mediation_ext extra is returned verbatim, replacing the default whole rather than
        // merging keys into it.
        request.putParam("{\"mediationName\":\"other\"}", "mediation_ext")
        assertEquals("{\"mediationName\":\"other\"}", request.buildMediationExt())
    }

    @Test
    fun bigoErrorsMapToSdkErrors() {
        // Some codes map to shared error instances, and the codes 1001, 1013 and 1100 all map to
        // code 10. Any other code becomes code 0 with the Bigo code appended to the message, e.g.
        // 42 with message m gives m (Bigo code 42).
        fun map(code: Int) = AdError(code, "m").toCasError()
        assertSame(AdError2.NO_FILL, map(1004))
        assertSame(AdError2.TIMEOUT, map(1017))
        assertSame(AdError2.NO_CONNECTION, map(1003))
        assertSame(AdError2.NO_CONNECTION, map(1025))
        assertSame(AdError2.INTERNAL_ERROR, map(2000))
        for (config in intArrayOf(1001, 1013, 1100)) assertEquals(10, map(config).code)
        assertEquals(0, map(42).code)
        assertEquals("m (Bigo code 42)", map(42).message)
    }

    @Test
    fun interstitialRewardedAndSplashShowAndAnExpiredAdFailsItsShow() {
        startNetwork(19, "slot")
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.APP_OPEN)) {
            val calls = ArrayList<String>()
            val screenAd = loadScreenAd(activity, format, calls)
            // The Bigo request is captured before the show, so the app open branch can check what
            // was sent with it.
            val request = sdkAd(screenAd.loadedAd).request
            // The waterfall unit's floor and network go to an ad that reports neither.
            assertEquals(listOf<Any?>(1.0, "Bigo"), listOf(screenAd.loadedAd!!.costPerMille, screenAd.loadedAd!!.sourceName))
            screenAd.show(activity, false)
            awaitUntil { "onAdDismissed" in calls }
            // Only the rewarded format may report onUserEarnedReward, while every format must
            // report both onAdShowed and onAdDismissed.
            assertEquals(format == AdFormat.REWARDED, "onUserEarnedReward" in calls)
            assertTrue("onAdShowed" in calls)
            if (format == AdFormat.APP_OPEN) {
                // App open requests carry the app's name and the activity's logo to Bigo.
                assertEquals(listOf<Any?>(ServiceLocator.appInfo.appName, activity.applicationInfo.logo), listOf(request.appName, request.appLogo))
            }
            // pauseUntilMillis is zeroed after each show, so the pause that show left does not
            // carry into the next format's show.
            ServiceLocator.screenState.pauseUntilMillis = 0
        }
        val calls = ArrayList<String>()
        val screenAd = loadScreenAd(activity, AdFormat.INTERSTITIAL, calls)
        // Advancing the main looper by an hour lets the loaded ad expire, so its show fails with
        // code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        screenAd.show(activity, false)
        awaitUntil { "onAdFailedToShow:1" in calls }
    }

    @Test
    fun bannerSizesFollowTheSizeTypeAndTheAdaptiveWidth() {
        startNetwork(19, "slot")
        // BANNER gives 320x53 and MEDIUM_RECTANGLE gives 300x250. An inline adaptive 360x90
        // request still gets 320x50.
        val sizes = listOf(AdSize.BANNER to (320 to 53), AdSize.MEDIUM_RECTANGLE to (300 to 250), AdSize(360, 90, AdSize.INLINE) to (320 to 50))
        for ((size, pixels) in sizes) {
            val params = loadBanner(activity, size).getChildAt(0).layoutParams
            assertEquals(pixels, params.width to params.height)
        }
    }

    @Test
    fun nativeAdRendersTagsItsViewsAndShowsTheAdOptions() {
        startNetwork(19, "slot")
        val payload = loadNativeAd(activity)
        val calls = ArrayList<String>()
        // The recorder logs each AdCallback call by name into calls, which the impression wait
        // polls.
        payload.listener = recorder(AdCallback::class.java, calls)
        val view = NativeAdView(activity)
        // Four text views are added to the ad view and assigned, in order, as headline, body, call
        // to action and advertiser.
        val texts = List(4) { TextView(activity).also(view::addView) }
        view.headlineView = texts[0]
        view.bodyView = texts[1]
        view.callToActionView = texts[2]
        view.advertiserView = texts[3]
        view.adChoicesView = FrameLayout(activity).also(view::addView)
        activity.setContentView(view)
        view.setNativeAd(payload)
        awaitUntil { "onAdImpression" in calls }
        assertEquals(listOf("Title slot", "Advertiser"), listOf(texts[0].text.toString(), texts[3].text.toString()))
        // The adapter tags each asset view: headline 2, body 6, call to action 7 and advertiser 3.
        assertEquals(listOf(2, 6, 7, 3), texts.map { it.tag })
        val options = view.adChoicesView!!.getChildAt(0) as AdOptionsView
        // The AdOptionsView goes inside adChoicesView with a width of 20, and it is the fourth
        // view registered with Bigo's native ad.
        assertEquals(20, options.layoutParams.width)
        assertSame(options, (sdkAd(payload.ad, "nativeAd") as NativeAd).registered!![3])
    }

    @Test
    fun aBidThatLosesIsKeptForTheNextLoadUntilItExpires() {
        val manager = MainAdAdapter.start(resetSdk(), JSONObject("""{"id":"test","prices":{"Interstitial":[5.0,null]},"networks":[
            {"id":0,"settings":"{\"unit_id\":\"g\"}"},{"id":19,"label":"Bid","settings":"{\"unit_id\":\"slot@2.2\"}"}]}"""))
        awaitUntil { manager.isInitialized() }
        val calls = ArrayList<String>()
        val screenAd = loadScreenAd(activity, AdFormat.INTERSTITIAL, calls)
        // Reads the auction's first bidding unit by reflection, so the test can compare its ad
        // across reloads and then force it to expire.
        val unit = ReflectionHelpers.getField<Pair<*, MediationAgent>>(screenAd, "mediation").second.biddingRequest.units[0]
        val kept = unit.ad
        // Google's 5.0 wins; the fresh Bigo bid is kept, with no loss notice, for the next load.
        AdBid.NOTICES.clear()
        screenAd.showAndReload(activity, calls)
        assertEquals("Google", screenAd.loadedAd!!.sourceName)
        // The same ad object stays on the unit after the reload, which shows the bid was cached
        // rather than requested again.
        assertSame(kept, unit.ad)
        assertTrue(ShadowLog.getLogs().any { it.msg.endsWith("Bidding > Bigo_Bid: Bigo: Cached Bid $2.20") })
        assertEquals(listOf<String>(), AdBid.NOTICES)
        // Once expired, it gets its loss notice.
        unit.expireTime = System.currentTimeMillis() - 1
        screenAd.showAndReload(activity, calls)
        // After expiry, exactly one notice is sent for the dropped bid.
        assertEquals("loss:0.0:CAS:101", AdBid.NOTICES.single())
    }

    @Test
    fun aBidHoldsItsAdUntilItWinsOrLoses() {
        val main = ContentAdRequest(AdFormat.INTERSTITIAL, "test")
        val (agent, result) = auction(startNetwork(19, "slot@1.5", "Bid"), main)
        val unit = agent.biddingRequest.units[0] as ExpiringBidUnit
        assertSame(unit, result.ad)
        val bid = unit.ad as BigoBaseAd
        // The bid reports price 1.5, revenue precision 1, a creative id of bigo_ plus the slot,
        // and a placeholder bid response.
        assertEquals(listOf<Any?>(1.5, 1, "bigo_slot@1.5", "Not used"),
            listOf(bid.costPerMille, bid.revenuePrecision, bid.creativeId, bid.bidResponse))
        // Each loss passes a reason, the winner's price and a winner network id, and the notice
        // records price, winner name and reason. For example, reason 103 with network 5 at 2.0
        // becomes 2.0:Applovin:101.
        for ((loss, sent) in listOf(Triple(100, 2.0, 1) to "2.0:Liftoff:100", Triple(103, 2.0, 5) to "2.0:Applovin:101",
                Triple(2, 2.5, 14) to "2.5:ironSource:1", Triple(101, 3.0, 32) to "3.0:null:101", Triple(1, 3.0, 24) to "3.0:Pangle:1")) {
            bid.noticeLoss(loss.first, loss.second, loss.third)
            assertEquals("loss:$sent", AdBid.NOTICES.last())
        }

        // Clearing the result lets the wait below see the ad that loadAdContent delivers.
        result.ad = null
        // Winning at 2.0 against network 5 loads the interstitial content and sends a win notice
        // naming that price and network.
        unit.loadAdContent(main, 2.0, 5)
        awaitUntil { result.ad != null }
        assertTrue(result.ad is BigoInterstitialAd)
        assertEquals("win:2.0:Applovin", AdBid.NOTICES.last())

        // A slot that bids no price fails as a placement that does not bid.
        val (unpriced, _) = auction(startNetwork(19, "slot", "Bid"), ContentAdRequest(AdFormat.INTERSTITIAL, "test"))
        // The unpriced slot's unit fails with code 10.
        assertEquals(10, unpriced.biddingRequest.units[0].error.code)
    }
}
