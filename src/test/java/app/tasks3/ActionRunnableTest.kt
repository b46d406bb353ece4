/*
 * Exercises ActionRunnable, which takes a target and a kind number and runs the action that kind
 * selects. The targets are Android, ad-SDK and networking objects, real or shadowed by
 * Robolectric. Each test runs the action and then checks what it changed: lifecycle events, looper
 * tasks, button backgrounds, requests to a MockWebServer or listener calls. Where work finishes
 * later, the main looper is idled or awaitUntil polls before the check.
 * LifecycleDispatchRunnableTest covers a second runnable that passes on one lifecycle event or an
 * item change.
 */
package app.tasks3

import ads.BannerViewListener
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.l_2
import androidx.lifecycle.K_2
import androidx.lifecycle.n_2
import androidx.lifecycle.y_2
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.mbridge.msdk.out.MBBannerView
import com.velvovik.adapters.exchange.R
import com.velvovik.adapters.exchange.api.rendering.AdRenderer
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.rendering.models.VastMediaFile
import com.velvovik.adapters.exchange.rendering.mraid.methods.MraidCloseCommand
import com.velvovik.adapters.exchange.rendering.views.browser.BrowserControlsBar
import com.velvovik.adapters.exchange.rendering.views.interstitial.CloseIconTarget
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView
import com.velvovik.adapters.google.GoogleBannerAd
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.bidding.source.OpenRtbRequestSource
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.recorder
import com.velvovik.testing.startSdk
import com.velvovik.testing.testNetwork
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleBannerView
import com.vungle.ads.internal.ui.view.MediaView
import connectivity.NetworkCallbackHolder
import handles.ServiceHandle
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import scheduling.TaskHost
import widget.BannerView

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds and runs a fresh ActionRunnable on each call, with kind choosing the action.
     */
    private fun run(target: Any, kind: Int) = ActionRunnable(target, kind).run()

    /**
     * Records each lifecycle event it receives, in order.
     */
    private class Registry : y_2() {
        val events = ArrayList<n_2>()
        override fun e(event: n_2) {
            events.add(event)
        }
    }

    @Test
    fun callbackRunsOnceAndTheProcessPausesBeforeItStops() {
        var runs = 0
        val holder = l_2().apply { c = Runnable { runs++ } }
        // Two runs of kind 3 are expected to call the callback only once.
        run(holder, 3)
        run(holder, 3)
        assertEquals(1, runs)

        val idle = Registry()
        // With the counter left at its default, kind 5 dispatches ON_PAUSE and then ON_STOP. With
        // c set to 1 it dispatches nothing.
        run(K_2(idle), 5)
        assertEquals(listOf(n_2.ON_PAUSE, n_2.ON_STOP), idle.events)
        val resumed = Registry()
        run(K_2(resumed).apply { c = 1 }, 5)
        assertEquals(listOf<n_2>(), resumed.events)
    }

    @Test
    fun hostTaskIsPostedToItsExecutorAndAHandleIsClosed() {
        val kinds = ArrayList<Int>()
        val host = object : TaskHost {
            override val executor = Handler(Looper.getMainLooper())
            override fun runTask(kind: Int) { kinds.add(kind) }
        }
        // Kind 0 only posts to the host's executor. Nothing runs until the main looper is idled,
        // and then the host receives 18.
        run(TaskHolder(host), 0)
        assertEquals(listOf<Int>(), kinds)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(18), kinds)

        var closed = 0
        val handle = ServiceHandle { closed++ }
        // Marks the handle as open so that the close can be checked against the open set.
        ServiceLocator.handles.setOpen(handle, true, false)
        // The one-argument constructor closes the handle once and removes it from the open set.
        ActionRunnable(handle).run()
        assertEquals(1, closed)
        assertFalse(handle in ServiceLocator.handles.open)
    }

    @Test
    fun networkChangeTellsTheConnectionKinds() {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val kinds = ArrayList<List<String>>()
        // Kind 6 reports the current transport names: a Wi-Fi network with internet gives wifi,
        // and no active network gives none.
        val holder = NetworkCallbackHolder(X1.i_2(manager)) { kinds.add(it) }
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        run(holder, 6)
        shadowOf(manager).setDefaultNetworkActive(false)
        shadowOf(manager).setActiveNetworkInfo(null)
        run(holder, 6)
        assertEquals(listOf(listOf("wifi"), listOf("none")), kinds)
    }

    @Test
    fun browserButtonsFollowTheHistoryAndTheCloseIconShows() {
        val bar = BrowserControlsBar(context, object : browsercontrols.BrowserControlsListener {
            override fun canGoBack() = true
            override fun canGoForward() = false
        })
        // Kind 17 sets each button's drawable from the listener. Back allowed gives the active
        // back icon, and forward refused gives the inactive forth icon.
        run(bar, 17)
        assertEquals(listOf(R.drawable.casdsp_ic_back_active, R.drawable.casdsp_ic_forth_inactive),
            listOf(bar.backButton, bar.forwardButton).map { shadowOf(it.background).createdFromResId })
        val unheard = BrowserControlsBar(context, null)
        // With no listener the back button gets its inactive icon.
        run(unheard, 17)
        assertEquals(R.drawable.casdsp_ic_back_inactive, shadowOf(unheard.backButton.background).createdFromResId)

        val interstitial = InterstitialView(context)
        // The first kind 18 run is followed by draining the looper before the close button is
        // fetched. Once the button is hidden, a second run is expected to show it again without
        // draining.
        run(CloseIconTarget(interstitial), 18)
        shadowOf(Looper.getMainLooper()).idle()
        val close = InterstitialView.closeButtonOf(interstitial)
        close.visibility = View.INVISIBLE
        run(CloseIconTarget(interstitial), 18)
        assertEquals(View.VISIBLE, close.visibility)
    }

    @Test
    fun bidIsFetchedByHttpAndAFailedCallIsItsError() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val server = MockWebServer()
        // One queued response holds a single bid priced 1.5 with markup <b/>, and only the markup
        // is checked.
        server.enqueue(MockResponse().setBody("""{"cur":"USD","seatbid":[{"bid":[{"price":1.5,"adm":"<b/>"}]}]}"""))
        // Builds a new bid source against the mock server each time, with its request attached, so
        // the two runs share no source.
        fun unit() = OpenRtbRequestSource(MediationNetwork(testNetwork(), "Bid", "", 0),
            RtbBidUnit(AdFormat.BANNER, "demo"), server.url("/bid").toString(), 5, 1).also { it.request.attachBidRequest(it) }
        val won = unit()
        // Kind 27 fetches with a POST and stores the returned markup on the request.
        run(won, 27)
        assertEquals("POST", server.takeRequest().method)
        assertEquals("<b/>", won.request.bidMarkup)
        server.shutdown()
        // With the server shut down, the fetch fails and must show up as the source's error.
        // awaitUntil polls for it.
        val failed = unit()
        run(failed, 27)
        awaitUntil { failed.error != null }
    }

    @Test
    fun ownAdaptersTearDownTheirViewsAndReportTheClose() {
        com.applovin.sdk.AppLovinSdk.getInstance(context)
        val max = MaxAdView("unit", com.applovin.mediation.MaxAdFormat.BANNER, null).apply { addView(View(context)) }
        // Kind 14 removes the banner's child views.
        run(max, 14)
        assertEquals(0, max.childCount)
        val closes = ArrayList<String>()
        // Kind 20 calls onAdClosed. Kinds 23 and 26 are expected to release and finish the other
        // banners.
        run(object : MediationAdCallback { override fun onAdClosed() { closes.add("closed") } }, 20)
        assertEquals(listOf("closed"), closes)
        val mintegral = MBBannerView(context)
        run(mintegral, 23)
        assertTrue(mintegral.released)
        val vungle = VungleBannerView(context)
        run(vungle, 26)
        assertTrue(vungle.finished)
    }

    @Test
    fun minifiedForwardsPlayCloseTearDownUnregisterAndLoad() {
        val player = AdRenderer(context)
        // Kind 15 plays the file into the renderer. The renderer ends with one child and the
        // click-through URL.
        run(VastMediaFile("https://v.test/a.mp4", 640, 360, "https://c.test").apply { renderer = player }, 15)
        assertEquals(listOf<Any?>(1, "https://c.test"), listOf(player.childCount, player.clickThrough))
        val calls = ArrayList<String>()
        val host = recorder(ExchangeWebView.Host::class.java, calls)
        // Kind 16 asks the host to close, and that is the only call recorded.
        run(MraidCloseCommand(host), 16)
        assertEquals(listOf("close"), calls)
        val web = ExchangeWebView(context, host).also { FrameLayout(context).addView(it) }
        // Kind 19 detaches the web view from its parent and destroys it.
        run(web, 19)
        assertTrue(web.parent == null && shadowOf(web).wasDestroyCalled())
        val google = AdView(context).apply { adListener = object : AdListener() {} }
        // Kind 22 clears the Google view's listener. Kind 25 removes the click listeners from the
        // native ad's views.
        run(GoogleBannerAd(google), 22)
        assertNull(google.adListener)
        val clicked = View(context)
        val native = NativeAd(context, "native").apply { registerViewForInteraction(FrameLayout(context), MediaView(context), null, listOf(clicked)) }
        run(VungleNativeAd(native), 25)
        assertFalse(clicked.hasOnClickListeners())

        // Starts the SDK with one test network and waits until it is initialized, so that the
        // banner can load.
        val sdk = startSdk(Triple("b1", 1.0, 1.0))
        awaitUntil { sdk.isInitialized() }
        val banner = BannerView(Robolectric.buildActivity(Activity::class.java).setup().get()).apply { listener = recorder(BannerViewListener::class.java, calls) }
        // While the content is inactive, kind 29 leaves tasks null. After activation the same kind
        // starts a load that ends in onAdViewLoaded.
        run(banner.content, 29)
        assertNull(banner.content.tasks)
        banner.content.isActive = true
        run(banner.content, 29)
        awaitUntil { "onAdViewLoaded" in calls }
    }
}

/**
 * Checks LifecycleDispatchRunnable in both its lifecycle-event form and its item-change form.
 */
class LifecycleDispatchRunnableTest {
    @Test
    fun anEventIsHandedOnOnceUnlessItFailedAndAnItemChangeEveryRun() {
        var failures = 1
        val events = ArrayList<n_2>()
        val dispatch = LifecycleDispatchRunnable(object : y_2() {
            override fun e(event: n_2) {
                if (failures-- > 0) throw IllegalStateException()
                events.add(event)
            }
        }, n_2.ON_START)
        // The first dispatch throws and runCatching swallows it. The second delivers ON_START and
        // the third delivers nothing, so an event is passed on only until it succeeds once.
        runCatching { dispatch.run() }
        dispatch.run()
        dispatch.run()
        assertEquals(listOf(n_2.ON_START), events)

        val changes = ArrayList<Boolean>()
        // An item change is passed on at every run, so two runs give two true entries.
        val change = LifecycleDispatchRunnable(ItemController { _, flag -> changes.add(flag) }, Item(), true)
        change.run()
        change.run()
        assertEquals(listOf(true, true), changes)
    }
}
