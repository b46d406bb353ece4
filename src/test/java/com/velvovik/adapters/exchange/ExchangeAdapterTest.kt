/*
 * Drives the exchange adapter end to end against a MockWebServer acting as the bidder. Each "/bid"
 * request gets one seat bid made from the next JSON in bids, priced at 2.0. "/assets" returns the
 * native asset document with the server's base url filled in. Every other request, such as loss
 * urls and trackers, is queued in paths in arrival order. Tests win auctions through win or the
 * shared load helpers, then reach into the created views to finish pages, raise web errors,
 * complete videos and click, and check the callbacks, error mapping and native asset merging.
 */
package com.velvovik.adapters.exchange

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.velvovik.adapters.exchange.api.rendering.BannerView
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.api.rendering.VideoView
import com.velvovik.adapters.exchange.bridge.parseError
import com.velvovik.adapters.exchange.bridge.reportLossUrl
import com.velvovik.adapters.exchange.nativead.NativeAdResponse
import com.velvovik.adapters.exchange.rendering.video.VideoCreativeView
import com.velvovik.adapters.exchange.rendering.views.webview.WebViewBridge
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.nativead.FlutterNativeAdPayload
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.LoadResult
import com.velvovik.testing.auction
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.loadNativeAd
import com.velvovik.testing.loadScreenAd
import com.velvovik.testing.recorder
import com.velvovik.testing.startNetwork
import errors.AdError2
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentLinkedQueue

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class ExchangeAdapterTest {
    private lateinit var activity: Activity
    private lateinit var manager: MainAdAdapter
    /**
     * One server per test instance, shut down in stop after each test.
     */
    private val server = MockWebServer()
    /** The markup of each next bid (OpenRTB bid members as JSON). */
    private val bids = ConcurrentLinkedQueue<JSONObject>()
    /**
     * The path of every request other than "/bid", in the order the server received it. Tests poll
     * it or read it whole.
     */
    private val paths = ConcurrentLinkedQueue<String>()

    @Before
    fun host() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // RecordedRequest.path includes the query string, so a fired loss url keeps its
                // reason parameter.
                val path = request.path!!
                if (path != "/bid") paths.add(path)
                // A "/bid" request with no queued bid fails on the !!, so each auction needs its
                // own entry in bids first.
                return when (path) {
                    "/bid" -> MockResponse().setBody(JSONObject().put("seatbid", JSONArray().put(JSONObject()
                        .put("bid", JSONArray().put(bids.poll()!!.put("price", 2.0))))).toString())
                    "/assets" -> MockResponse().setBody(ASSETS.replace("%s", url("")))
                    else -> MockResponse()
                }
            }
        }
        // Starts the exchange as a bidding network whose endpoint is this server's "/bid" url. win
        // runs its auctions against the returned manager.
        manager = startNetwork(33, "x", "Bid", "endpoint" to server.url("/bid").toString())
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The base url without its trailing slash, so url("") can prefix paths inside the asset JSON
     * and url("/x") matches the urls that get fired.
     */
    private fun url(path: String) = server.url(path).toString().removeSuffix("/")

    /** Wins an auction with the bid and loads it into main; the loader that the exchange made. */
    private fun win(main: ContentAdRequest, bid: JSONObject): Pair<CreativeInfo, LoadResult> {
        // Queued before the auction, so the server's next "/bid" answer carries this bid.
        bids.add(bid)
        val (_, result) = auction(manager, main)
        var loader: CreativeInfo? = null
        // Delegates everything to the result except onAdLoadBegin, which captures the CreativeInfo
        // the exchange creates for this load.
        main.setListener(object : MediationAdapter by result {
            override fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?) {
                loader = listener
            }
        })
        (result.ad as BidAd).loadAdContent(main, main.price, 33)
        // The loader arrives asynchronously, so the wait is needed before it can be returned.
        awaitUntil { loader != null }
        return loader!! to result
    }

    /**
     * Finishes the page load by hand through the shadow's client, since Robolectric's web view
     * loads nothing. The assertions that follow show the ad counts as loaded only after this.
     */
    private fun finishPage(web: WebView) = shadowOf(web).webViewClient.onPageFinished(web, null)

    @Test
    fun errorsMapByMessageAndTheLossUrlTakesTheReason() {
        // A null message gives a new error with code 0 and no message. It is compared by string
        // because it is a fresh instance.
        assertEquals(AdError2(0, null).toString(), parseError(null).toString())
        // A longer message that begins "No bids" still gives the shared NO_BIDS constant.
        assertSame(AdError2.NO_BIDS, parseError("No bids for you"))
        assertSame(AdError2.TIMEOUT, parseError("Timeout"))
        assertSame(AdError2.NETWORK_ERROR, parseError("No internet"))
        // An unknown message keeps its text and gets code 0.
        assertEquals(0 to "Other", parseError("Other").let { it.code to it.message })
        val request = ContentAdRequest(AdFormat.BANNER, "x").apply { putParam("https://l?r=\${AUCTION_LOSS}", "cas_loss_url") }
        // A reason of 0 leaves the loss url's placeholder untouched. A reason of 3 replaces the
        // AUCTION_LOSS placeholder with "3".
        reportLossUrl(request, 0)
        assertEquals("https://l?r=\${AUCTION_LOSS}", request.getParam("cas_loss_url"))
        reportLossUrl(request, 3)
        assertEquals("https://l?r=3", request.getParam("cas_loss_url"))
    }

    @Test
    fun bannerRendersTheMarkupAtTheBidOrRequestSizeAndReportsFailures() {
        val main = BannerRequest2(AdFormat.BANNER, "test")
        // A 300 by 250 bid at xhdpi, density 2, sizes the banner view at 600 by 500 pixels.
        val (ad, _) = win(main, JSONObject().put("adm", "<p>ad</p>").put("w", 300).put("h", 250))
        val banner = ReflectionHelpers.getField<BannerView>(ad, "bannerView")
        assertEquals(600 to 500, banner.layoutParams.width to banner.layoutParams.height)
        awaitUntil { banner.childCount == 1 }
        val web = banner.getChildAt(0) as WebView
        // The markup is loaded with a base url, and the page only has to end with the bid's adm,
        // so other content may come first.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.endsWith("<p>ad</p>"))
        finishPage(web)
        // Only after the page finishes is this loader the request's mediationAd.
        assertSame(ad, main.mediationAd)

        val failed = BannerRequest2(AdFormat.BANNER, "test")
        // A bid without w and h takes the request's banner size, 640 by 100 pixels, which is 320
        // by 50 dp at density 2.
        val (other, result) = win(failed, JSONObject().put("adm", "<p>ad</p>").put("lurl", url("/loss?r=\${AUCTION_LOSS}")))
        val view = ReflectionHelpers.getField<BannerView>(other, "bannerView")
        assertEquals(640 to 100, view.layoutParams.width to view.layoutParams.height)
        awaitUntil { view.childCount == 1 }
        val page = view.getChildAt(0) as WebView
        // A main-frame error with code -2, WebViewClient.ERROR_HOST_LOOKUP, maps to NETWORK_ERROR,
        // fills the loss url with reason 1 and leaves mediationAd unset.
        shadowOf(page).webViewClient.onReceivedError(page, object : WebResourceRequest by proxy() {
            override fun isForMainFrame() = true
        }, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "host"
        })
        assertSame(AdError2.NETWORK_ERROR, result.error)
        assertEquals(url("/loss?r=1"), failed.getParam("cas_loss_url"))
        assertNull(failed.mediationAd)
    }

    @Test
    fun rewardedVastPlaysTheMp4AndRewardsWhenClosedAfterTheEnd() {
        // The next bid is the VAST document, and loadScreenAd runs the auction itself.
        bids.add(JSONObject().put("adm", VAST))
        val calls = ArrayList<String>()
        val screenAd = loadScreenAd(activity, AdFormat.REWARDED, calls)
        screenAd.show(activity, false)
        awaitUntil { "onAdShowed" in calls }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val interstitial = (0 until content.childCount).map(content::getChildAt).filterIsInstance<InterstitialView>().single()
        val player = (interstitial.getChildAt(0) as VideoView).getChildAt(0) as VideoCreativeView
        // Of the two media files the mp4 is played, and its CDATA url is read without the
        // surrounding spaces.
        assertEquals("https://cdn/v.mp4", shadowOf(player).videoURIString)
        // There is no close button while the video plays.
        assertNull(interstitial.closeButton)
        // Completing the video through the shadow's listener brings up a visible close button.
        // Clicking it dismisses the ad with the reward granted and removes the view from the
        // activity.
        shadowOf(player).onCompletionListener.onCompletion(null)
        awaitUntil { interstitial.closeButton?.visibility == android.view.View.VISIBLE }
        interstitial.closeButton!!.performClick()
        awaitUntil { "onAdDismissed" in calls }
        assertTrue("onUserEarnedReward" in calls)
        assertNull(interstitial.parent)
    }

    @Test
    fun htmlInterstitialShowsOverTheActivityOpensClicksAndClosesThroughMraid() {
        val main = ContentAdRequest(AdFormat.INTERSTITIAL, "test")
        val (ad, result) = win(main, JSONObject().put("adm", "<p>full</p>"))
        val view = ReflectionHelpers.getField<InterstitialView>(ad, "interstitialView")
        awaitUntil { view.childCount == 1 }
        val web = view.getChildAt(0) as WebView
        finishPage(web)
        assertSame(ad, result.ad)
        val calls = ArrayList<String>()
        // A proxy listener that answers requireUIContext with the activity and logs the name of
        // every other call, each of which returns null.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, _ ->
            if (method.name == "requireUIContext") activity else null.also { calls.add(method.name) }
        } as AdCallback
        (ad as RewardedAdapter).listener = listener
        // Shows the interstitial over the activity's content view, which must become its parent.
        ad.showScreen(listener)
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), view.parent)
        // The page's link is taken over: shouldOverrideUrlLoading returns true, and an activity is
        // started with that url.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest by proxy() {
            override fun getUrl() = android.net.Uri.parse("https://advertiser")
        }))
        assertEquals("https://advertiser", shadowOf(activity).nextStartedActivity.dataString)
        (shadowOf(web).getJavascriptInterface("exchange") as WebViewBridge).postMessage("close")
        // Closing through the bridge named "exchange" dismisses the ad. The callbacks arrive as
        // impression, click, reward, dismiss, and the view is detached.
        awaitUntil { "onAdDismissed" in calls }
        assertEquals(listOf("onAdImpression", "onAdClicked", "onUserEarnedReward", "onAdDismissed"), calls)
        assertNull(view.parent)
    }

    @Test
    fun nativeResponseReadsAssetsByTypeAndMergesOnlyGaps() {
        // Assets are read by kind: the title text, the img of type 3 as the main image with width
        // 1200, and data type 2 under key 2. There is no icon, because no img of type 1 is
        // present.
        val data = NativeAdResponse(JSONObject(NATIVE))
        assertEquals(listOf("Hi", "https://c", listOf("https://t"), listOf("https://i"), "https://m", "Body", 1200, null),
            listOf(data.title, data.clickUrl, data.clickTrackers, data.impTrackers, data.mainImage?.url, data.dataValues[2],
                data.mainImage?.width, data.icon))
        val other = NativeAdResponse(JSONObject(ASSETS.replace("%s", "https://x")))
        // Merging twice gives the same result as merging once. Only gaps are filled (data type 1
        // and the icon), while the title, click url and data 2 stay. The other response's
        // impression trackers go first and are not repeated.
        repeat(2) { data.mergeFrom(other) }
        assertEquals(listOf("Hi", "https://c", "Body", "Sponsor", "https://ic", listOf("https://x/i1", "https://i")),
            listOf(data.title, data.clickUrl, data.dataValues[2], data.dataValues[1], data.icon?.url, data.impTrackers))
    }

    @Test
    fun nativeVideoMergesFetchedAssetsRendersTheVastAndFiresTrackers() {
        // The native bid points assetsurl at "/assets" and lists three impression trackers, one of
        // them not a url. It also sets a click url with one click tracker and adds a video asset
        // holding the VAST.
        bids.add(JSONObject().put("adm", JSONObject(NATIVE).apply {
            getJSONObject("native").put("assetsurl", url("/assets")).put("imptrackers", JSONArray().put("bad").put(url("/a")).put(url("/b")))
                .getJSONObject("link").put("url", "https://click").put("clicktrackers", JSONArray().put(url("/ct")))
                .let { getJSONObject("native").getJSONArray("assets").put(JSONObject().put("video", JSONObject().put("vasttag", VAST))) }
        }.toString()))
        val payload = loadNativeAd(activity)
        val ad = payload.ad as com.velvovik.mediation.MediationNativeAd
        // The headline comes from the bid and the advertiser from the fetched assets. The aspect
        // ratio 1.5 is the mp4's 600 by 400.
        assertEquals(listOf<Any?>("Hi", "Sponsor", true, 1.5f), listOf(ad.headline, ad.advertiser, ad.hasVideoContent, ad.mediaContentAspectRatio))
        // The asset document is fetched during the load, before any view is bound.
        assertEquals("/assets", paths.poll())

        val calls = ArrayList<String>()
        payload.listener = recorder(AdCallback::class.java, calls)
        val view = NativeAdView(activity)
        view.headlineView = TextView(activity).also(view::addView)
        val action = TextView(activity).also(view::addView)
        view.callToActionView = action
        activity.setContentView(view)
        view.setNativeAd(payload)
        // Binding the view fires the trackers. The expected order /b, /a, /i1 is the merged list
        // [/i1, bad, /a, /b] read from its end.
        awaitUntil { paths.size == 3 }
        // A tracker that can't be sent ("bad") is skipped: the chain goes on to the impression.
        assertEquals(listOf("/b", "/a", "/i1"), listOf(paths.poll(), paths.poll(), paths.poll()))
        awaitUntil { "onAdImpression" in calls }
        // Each click is reported to the listener, opens the link url and sends the click tracker
        // path /ct to the server.
        action.performClick()
        action.performClick()
        awaitUntil { calls.count { it == "onAdClicked" } == 2 }
        assertEquals("https://click", shadowOf(activity).nextStartedActivity.dataString)
        awaitUntil { paths.isNotEmpty() }
        assertEquals(listOf("/ct"), paths.toList())
    }

    @Test
    fun nativeDataAssetsFillTheAdInTheirOrderAndAClickFallsBackToTheFallbackUrl() {
        // Builds a native bid with the title "Hi" and the given data assets as (type, value) pairs
        // in order, then loads it through the SDK.
        fun load(link: String, vararg data: Pair<Int, String>): FlutterNativeAdPayload {
            val assets = JSONArray().put(JSONObject().put("title", JSONObject().put("text", "Hi")))
            for ((type, value) in data) assets.put(JSONObject().put("data", JSONObject().put("type", type).put("value", value)))
            bids.add(JSONObject().put("adm", JSONObject().put("native", JSONObject().put("link", JSONObject(link)).put("assets", assets)).toString()))
            return loadNativeAd(activity)
        }
        fun assets(payload: FlutterNativeAdPayload) =
            (payload.ad as com.velvovik.mediation.MediationNativeAd).run { listOf(body, callToAction, price, starRating, reviewCount) }
        val all = load("""{"url":"https://c"}""", 2 to "Body", 10 to "Desc2", 9 to "Text", 0 to "Sponsored", 12 to "Install",
            7 to "Sale", 6 to "Price", 3 to "4.5", 4 to "120", 5 to "9")
        // With every type present, body is data 2, call to action is 12, price is 7, the rating is
        // type 3 read as 4.5, and the review count is 4.
        assertEquals(listOf<Any?>("Body", "Install", "Sale", 4.5, "120"), assets(all))
        val fallback = load("""{"fallback":"https://fb"}""", 10 to "Desc2", 9 to "Text", 0 to "Sponsored", 6 to "Price", 5 to "9")
        // Without types 2, 12, 7, 3 and 4, body falls to 10, price to 6 and the review count to 5,
        // while call to action and rating stay null.
        assertEquals(listOf<Any?>("Desc2", null, "Price", null, "9"), assets(fallback))
        val view = NativeAdView(activity)
        view.callToActionView = TextView(activity).also(view::addView)
        activity.setContentView(view)
        view.setNativeAd(fallback)
        view.callToActionView!!.performClick()
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://fb", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * An interface instance whose every method returns null. Anonymous objects delegate to it and
     * override only what the callee reads.
     */
    private inline fun <reified T> proxy(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    companion object {
        /**
         * The webm file is listed first, yet the mp4 is expected to play. Its url sits in CDATA
         * with spaces around it.
         */
        const val VAST = """<VAST version="3.0"><Ad><InLine><Creatives><Creative><Linear><VideoClicks><ClickThrough>https://adv</ClickThrough></VideoClicks><MediaFiles>
            <MediaFile type="video/webm" width="640" height="360">https://cdn/v.webm</MediaFile>
            <MediaFile type="video/mp4" width="600" height="400"><![CDATA[ https://cdn/v.mp4 ]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""
        const val NATIVE = """{"native":{"link":{"url":"https://c","clicktrackers":["https://t"]},"imptrackers":["https://i"],"assets":[{"title":{"text":"Hi"}},{"img":{"url":"https://m","type":3,"w":1200}},{"data":{"type":2,"value":"Body"}}]}}"""
        /**
         * The %s marks are replaced with the server's base url, so these trackers reach the mock
         * server.
         */
        const val ASSETS = """{"imptrackers":["%s/i1"],"link":{"url":"https://other","clicktrackers":["%s/ct"]},"assets":[{"title":{"text":"Other"}},{"img":{"url":"https://ic","type":1}},{"data":{"type":1,"value":"Sponsor"}},{"data":{"type":2,"value":"Other"}}]}"""
    }
}
