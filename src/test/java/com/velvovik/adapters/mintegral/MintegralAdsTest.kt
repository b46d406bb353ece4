/*
 * Tests that load and show Mintegral interstitial, rewarded, splash, banner and native ads through
 * the SDK's entry points. start builds a one-network configuration (id 23) with price rows for
 * five formats and waits for initialization. screenAd loads a full-screen ad and returns after the
 * first event. recorder and field let tests call an adapter's callbacks directly and read its
 * private handler fields. The global AppHolder.settings.muteVideo is set in one test and reset
 * before it ends.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import android.os.Looper
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeStandIn
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.widget.MBAdChoice
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.plugin.flutter.FlutterScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.NativeMediaView
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadNativeAds
import errors.AdError2
import java.lang.reflect.Proxy
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.AppHolder
import widget.BannerView

/** Mintegral's formats loaded and shown from the SDK's entry points, through MintegralAdapter and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MintegralAdsTest {
    private class Events : FlutterScreenAd {
        val names = ArrayList<String>()
        override fun onAdLoaded(impression: AdImpression) { names.add("loaded") }
        override fun onAdShowed(impression: AdImpression) { names.add("showed") }
        override fun onAdDismissed(impression: AdImpression) { names.add("dismissed") }
        override fun onUserEarnedReward(impression: AdImpression) { names.add("reward") }
        /**
         * Failures record their code as well, as in "showFailed 1", so tests can assert the mapped
         * error.
         */
        override fun onAdFailedToLoad(format: AdFormat, error: AdError2) { names.add("loadFailed ${error.code}") }
        override fun onAdFailedToShow(format: AdFormat, error: AdError2) { names.add("showFailed ${error.code}") }
    }

    private lateinit var activity: Activity

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Starts the SDK with one Mintegral entry: a waterfall unit at 2.0, or a bid unit bidding at 3.0. */
    private fun start(unit: String, bid: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.initialize(app)
        ServiceLocator.screenState.pauseUntilMillis = 0
        BaseScreenAd.currentAd = null
        // A bid entry gets a null price and is priced by its bid instead, using the bid_floor of
        // 3.0 from the Mintegral source settings.
        val price = if (bid) "null" else "2.0"
        // For a waterfall unit this builds "Banner":[2.0],"Interstitial":[2.0] and so on for all
        // five formats.
        val prices = listOf("Banner", "Interstitial", "Rewarded", "AppOpen", "Native").joinToString(",") { "\"$it\":[$price]" }
        val manager = MainAdAdapter.start(app, JSONObject("""{"id":"test","sources":{"Mintegral":{"app_id":"a","app_key":"k","bid_floor":"3.0"}},
            "networks":[{"id":23,"label":"${if (bid) "Bid" else ""}","settings":"{\"unit_id\":\"$unit\",\"native_restore_ms\":50}"}],"prices":{$prices}}"""))
        awaitUntil { manager.isInitialized() }
    }

    private fun screenAd(format: AdFormat, events: Events): ScreenAdImpl {
        val ad = ScreenAdImpl(activity, "test", format)
        ad.listener = events
        ad.loadAd(1)
        // Returns after the first event, whether it is "loaded" or a load failure.
        awaitUntil { events.names.isNotEmpty() }
        return ad
    }

    /** An ad listener that records the events by name. */
    private fun recorder(names: MutableList<String>) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, args ->
        when (method.name) {
            "getContextService" -> ServiceLocator.contextService
            "getLogTag" -> "App"
            "onAdFailedToShow" -> names.add("onAdFailedToShow ${(args[1] as AdError2).code}").let { null }
            else -> names.add(method.name).let { null }
        }
    } as AdCallback

    /**
     * getDeclaredField finds only fields declared on the object's own runtime class, not inherited
     * ones.
     */
    private fun field(target: Any, name: String): Any? = target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    @Test
    fun interstitialAndRewardedLoadMutedShowAndRewardOnlyWhenComplete() {
        // Set before start so that the handlers created by these loads are muted; it is reset
        // after the loop.
        AppHolder.settings.muteVideo = true
        start("m1")
        // Each format is paired with the name of the private handler field it is expected to load
        // through.
        for ((format, handlerName) in listOf(AdFormat.INTERSTITIAL to "nonBidHandler", AdFormat.REWARDED to "rewardVideoHandler")) {
            val events = Events()
            val ad = screenAd(format, events)
            val loaded = ad.loadedAd as BidInfo
            assertEquals(listOf<Any?>("loaded", "creative_m1", 1), listOf(events.names[0], loaded.creativeId, (field(loaded, handlerName) as MBridgeStandIn).mute))
            ad.show(activity, false)
            awaitUntil { "dismissed" in events.names }
            // Cleared so that the next format's show is not held back by this one.
            ServiceLocator.screenState.pauseUntilMillis = 0
            assertEquals(format == AdFormat.REWARDED, "reward" in events.names)

            val again = ArrayList<String>()
            (loaded as RewardedAdapter).showScreen(recorder(again))
            assertEquals(listOf("onAdFailedToShow 1"), again)
        }
        AppHolder.settings.muteVideo = false

        val rewarded = screenAd(AdFormat.REWARDED, Events()).loadedAd as MintegralRewardedVideoAd
        val names = ArrayList<String>()
        rewarded.listener = recorder(names)
        // A close without a reward yields only a dismissal, while a rewarded close yields the
        // reward before its dismissal.
        rewarded.onAdClose(null, RewardInfo(false))
        rewarded.onAdClose(null, RewardInfo(true))
        assertEquals(listOf("onAdDismissed", "onUserEarnedReward", "onAdDismissed"), names)
    }

    @Test
    fun aWonBidLoadsAndShowsThroughTheBidHandler() {
        start("m2", bid = true)
        val events = Events()
        val ad = screenAd(AdFormat.INTERSTITIAL, events)
        val loaded = ad.loadedAd as MintegralInterstitialAd
        assertNotNull(field(loaded, "bidHandler"))
        // The ad takes the bid's unit, network and price (the bid floor), exact.
        assertEquals(listOf<Any?>("m2", 23, 3.0, 1), listOf(loaded.unitId, loaded.sourceId, loaded.costPerMille, loaded.revenuePrecision))
        ad.show(activity, false)
        awaitUntil { "dismissed" in events.names }
        // Whether "showed" also appears is left unchecked; only loaded and dismissed are required.
        assertEquals(listOf("loaded", "dismissed"), events.names.filter { it != "showed" })
    }

    @Test
    fun splashShowsInANonCancelableDialogAndALateLoadFailureFailsTheShow() {
        start("s1")
        val events = Events()
        val ad = screenAd(AdFormat.APP_OPEN, events)
        val splash = ad.loadedAd as MintegralSplashAd
        ad.show(activity, false)
        awaitUntil { "dismissed" in events.names }
        val dialog = ShadowDialog.getLatestDialog()
        // The splash dialog cannot be cancelled, and its content root holds one RelativeLayout
        // with a single child.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable)
        val container = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RelativeLayout
        assertEquals(1, container.childCount)
        // After dismissal the dialog is no longer showing.
        assertFalse(dialog.isShowing)

        val names = ArrayList<String>()
        splash.listener = recorder(names)
        // A load failure that arrives after the show becomes a show failure; this message maps to
        // code 10.
        splash.onLoadFailed(null, "EXCEPTION_SIGN_ERROR", 1)
        assertEquals(listOf("onAdFailedToShow 10"), names)
    }

    @Test
    fun bannerKeepsItsSizeNeverRefreshesAndIsReleasedOnDestroy() {
        start("b1")
        val view = BannerView(activity)
        activity.setContentView(view)
        view.loadAd()
        awaitUntil { view.childCount == 1 }
        val banner = view.getChildAt(0) as MBBannerView
        // Reads the Mintegral banner's size (320x50), refresh time, close button and visibility
        // after the load.
        assertEquals(listOf(5, 320, 50, 0, false, ViewGroup.VISIBLE),
            listOf(banner.size.type, banner.size.width, banner.size.height, banner.refreshTime, banner.closeButton, banner.visibility))
        view.destroy()
        // destroy releases the Mintegral view asynchronously, hence the wait.
        awaitUntil { banner.released }
    }

    @Test
    fun nativeAdLoadsOneCampaignWithIconThenImageAndBindsToTheView() {
        start("n1")
        val payloads = loadNativeAds(activity)
        val ad = payloads[0].ad as MintegralNativeAd2
        assertTrue(ad.icon is Drawable && ad.mediaImage is Drawable)
        // The headline equals the unit id n1 and the precision is 2; the ratio is 16/9.
        assertEquals(listOf<Any?>("n1", 2, 16f / 9f), listOf(ad.headline, ad.revenuePrecision, ad.mediaContentAspectRatio))

        val names = ArrayList<String>()
        payloads[0].listener = recorder(names)
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        view.addView(headline)
        view.headlineView = headline
        view.iconView = ImageView(activity).also { view.addView(it) }
        view.adChoicesView = FrameLayout(activity).also { view.addView(it) }
        view.mediaView = NativeMediaView(activity).also { view.addView(it) }
        activity.setContentView(view)
        // Binding starts impression tracking; the test waits for onAdImpression before checking
        // the bound views.
        view.setNativeAd(payloads[0])
        awaitUntil { "onAdImpression" in names }
        assertEquals("n1", headline.text.toString())
        assertTrue(view.adChoicesView!!.getChildAt(0) is MBAdChoice)
        // Sound is on because muteVideo was reset to false by the earlier test's cleanup, or was
        // never set.
        assertTrue((view.mediaView!!.getChildAt(0) as MBMediaView).soundOn)
    }

    @Test
    fun nativeMediaRatioFromItsSizesAndReattachUnlessTheVideoStarts() {
        // A restore delay of 50 ms, which the 60 ms idles below run past.
        val request = ContentAdRequest(AdFormat.NATIVE, "demo").apply { putParam(50, "native_restore_ms") }
        fun ad(video: String?, image: String?) = MintegralNativeAd2(CampaignEx().apply {
            videoResolution = video
            imageSize = image
            videoUrlEncode = "https://v.test/a.mp4"
        }, request, null, null)
        // Video 1280x720 gives a ratio of 1280/720 with video content. An unreadable video size
        // with a 300x250 image gives 1.2 without video. Both null gives 16/9 with video.
        for ((sizes, expected) in listOf(("1280x720" to "300x250") to (1280f / 720f to true),
                ("bad" to "300x250") to (1.2f to false), (null to null) to (16f / 9f to true))) {
            val ad = ad(sizes.first, sizes.second)
            assertEquals(expected, ad.mediaContentAspectRatio to ad.hasVideoContent)
        }

        val video = ad("1280x720", null)
        val parent = FrameLayout(activity)
        val media = video.createMediaContentView(activity)!!
        parent.addView(media)
        parent.addView(TextView(activity))
        val view = NativeAdView(activity)
        video.onRenderedInView(view, view, view, recorder(ArrayList()))
        // After the restore delay the media view, first added at index 0, sits after the TextView
        // at index 1, so it was removed and added again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertSame(media, parent.getChildAt(1))
        parent.addView(TextView(activity))
        video.onRenderedInView(view, view, view, recorder(ArrayList()))
        video.onVideoStart()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        // Once the video has started, the delay passes without moving the view, so it stays at
        // index 1.
        assertSame(media, parent.getChildAt(1))
        // Running this action directly moves the media view to the end of the parent, index 2.
        app.tasks3.ActionRunnable(video, 24).run()
        assertSame(media, parent.getChildAt(2))
        video.destroy()
        // destroy leaves the ad expired.
        assertTrue(video.isExpired)
    }
}
