/*
 * Tests KPBidManager's life cycle for an interstitial: load, page readiness, bid decoding, win,
 * loss, errors and timeout. setUp saves the bidder link so that load opens that page. Tests play
 * the page through BidPage's bridge and idle the main looper wherever the manager posts work.
 */
package com.cymevia.sdk.rtb

import android.os.Looper
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.rtb.BidPage.Companion.idle
import com.cymevia.sdk.server.APIManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KPBidManagerTest {
    private val link = "http://localhost/bidder.html"
    private val recorder = Recorder()
    private lateinit var manager: KPBidManager

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val apiManager = APIManager(context, "http://localhost/config")
        // ServerConfigStorage is a shared instance, and the link saved here is the one load opens.
        ServerConfigStorage.getInstance().saveAppProperties(ServerConfigStorage.AppProperties(link))
        manager = KPBidManager(AdType.INTERSTITIAL, context, apiManager, recorder)
    }

    private fun loaded(response: String = BidPage.response(1.5)): BidPage {
        manager.load()
        val page = BidPage(manager)
        page.bridge.onViewReady()
        page.bridge.onBidResponse(response)
        idle()
        return page
    }

    @Test
    fun loadRequestsBidAndDecodesResponse() {
        manager.load()
        val page = BidPage(manager)
        assertTrue(manager.isInitialized && !manager.isLoaded)
        assertEquals(link, page.url)
        page.bridge.onViewReady()
        idle()
        // Once the page is ready, the manager asks for a bid by evaluating requestBid with the ad
        // type's name.
        assertEquals("requestBid(\"INTERSTITIAL\")", page.script)
        page.bridge.onBidResponse(BidPage.response(1.5))
        idle()
        assertTrue(manager.isLoaded)
        assertEquals(1.5, recorder.responses.single().price!!, 0.0)
        assertTrue(recorder.errors.isEmpty())
        // A load after a bid is already loaded is refused with error 100.
        manager.load()
        assertEquals(100, recorder.errors.poll()!!.code)
    }

    @Test
    fun undecodableResponseClosesWithError() {
        // Text that is not JSON cannot be decoded, so the manager reports 10400, clears the
        // session once and destroys its WebView.
        val page = loaded("not json")
        assertEquals(10400, recorder.errors.poll()!!.code)
        assertTrue(manager.isClosed)
        assertEquals(1, recorder.cleared)
        assertFalse(page.wrapper.webViewInitialized)
    }

    @Test
    fun winOnlyFromLoaded() {
        manager.confirmWin(1.0)
        val page = loaded()
        manager.confirmWin(1.2)
        assertEquals("confirmWin(1.2)", page.script)
        assertTrue(manager.isWon)
        // Once won, a further win or a loss leaves the last script at confirmWin(1.2), so neither
        // one reaches the page.
        manager.confirmWin(1.3)
        manager.confirmLoss(2.0, 102)
        assertEquals("confirmWin(1.2)", page.script)
        assertTrue(manager.isClosed)
        assertEquals(2, recorder.cleared)
    }

    @Test
    fun lossThenFinishedSessionCloses() {
        val page = loaded()
        manager.confirmLoss(2.0, 102)
        // The loss price and reason code reach the page's script exactly as given.
        assertEquals("confirmLoss(2.0, 102)", page.script)
        assertTrue(manager.isLost)
        // The page ending its session closes the manager, but the WebView is destroyed only after
        // idle runs the posted work.
        page.bridge.onFinishBidSession()
        idle()
        assertTrue(manager.isClosed)
        assertFalse(page.wrapper.webViewInitialized)
    }

    @Test
    fun pageErrorDestroysWebViewOnMainThread() {
        manager.load()
        val page = BidPage(manager)
        page.bridge.onViewReady()
        // The page's error code and message reach the listener unchanged.
        page.bridge.onBidRequestError(204, "No bid")
        idle()
        val error = recorder.errors.poll()!!
        assertEquals(204, error.code)
        assertEquals("No bid", error.message)
        assertTrue(manager.isClosed)
        assertFalse(page.wrapper.webViewInitialized)
    }

    @Test
    fun webViewNotReadyFailsAndCloses() {
        // Destroying the wrapper first makes load fail at once, with no idle needed.
        BidPage(manager).wrapper.destroy()
        manager.load()
        assertEquals(KPError.Type.loadFailedWebViewInit.code, recorder.errors.poll()!!.code)
        assertEquals(1, recorder.cleared)
        assertTrue(manager.isClosed)
    }

    @Test
    fun pageNotReadyTimesOutAfterTenSeconds() {
        val start = System.currentTimeMillis()
        manager.load()
        val page = BidPage(manager)
        // The timer posts its check to the main thread, which runs it one task at a time here.
        val main = shadowOf(Looper.getMainLooper())
        // Sleeping while the looper is idle lets real time pass for the timer, and the loop gives
        // up after 60 seconds.
        while (recorder.errors.isEmpty() && System.currentTimeMillis() - start < 60000) if (main.isIdle) Thread.sleep(10) else main.runOneTask()
        assertEquals("TimeOut", recorder.errors.poll()!!.message)
        // The error must not arrive before ten seconds of real time have passed.
        assertTrue(System.currentTimeMillis() - start >= 10000)
        assertTrue(manager.isClosed)
        // Right after the timeout the WebView still exists, because its destruction waits in the
        // main queue until idle runs it.
        assertTrue(page.wrapper.webViewInitialized)
        idle()
        assertFalse(page.wrapper.webViewInitialized)
    }
}
