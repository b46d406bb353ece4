/*
 * Exercises DispatchTask, built from an integer case, a target and an argument, by calling run()
 * directly for each case. Every call builds a fresh task. The only state the cases share is the
 * calls list, which records callback names in firing order and is compared as a whole. The cases
 * reach the video player, the MRAID controller of a web view, Google's mediation callback, content
 * loading with throwing loaders and listeners, integration reports, ad events, and image decoding
 * and binding.
 */
package com.velvovik.adapters.exchange

import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import callbacks.AdapterCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.velvovik.adapters.exchange.api.exceptions.ExchangeException
import com.velvovik.adapters.exchange.api.rendering.VideoView
import com.velvovik.adapters.exchange.configuration.ExchangeConfig
import com.velvovik.adapters.exchange.rendering.models.AdDetails
import com.velvovik.adapters.exchange.rendering.video.DispatchTask
import com.velvovik.adapters.exchange.rendering.video.VideoCreativeEvent
import com.velvovik.adapters.exchange.rendering.video.VideoCreativeView
import com.velvovik.adapters.exchange.rendering.views.video.VideoViewBase
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView
import com.velvovik.adapters.exchange.rendering.views.webview.WebViewBridge
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.nativead.NativeAdContent
import com.velvovik.internal.content.nativead.NativeAdContentListener
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.integration.IntegrationAdWrapper
import com.velvovik.internal.integration.IntegrationEntry
import com.velvovik.internal.integration.IntegrationReport
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.AdEventService
import com.velvovik.internal.services.ImageLoadRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.LoadResult
import com.velvovik.testing.TestAd
import com.velvovik.testing.recorder
import errors.AdError2
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.ref.WeakReference

/** DispatchTask's cases, each run as its callers post it (7, 9, 10 and 13 run in the SDK's own load and show tests). */
@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A log of callback names. JUnit makes a new instance for each test, so it starts empty every
     * time.
     */
    private val calls = ArrayList<String>()

    /**
     * Runs the task on the calling thread, and the assertions that follow read its effects right
     * away.
     */
    private fun run(type: Int, target: Any?, argument: Any?) = DispatchTask(type, target, argument).run()

    @Test
    fun rendererCasesReachTheVideoAndTheMraidSideOfAWebView() {
        val video = VideoView(context, ExchangeConfig())
        video.setVideoViewListener(object : VideoViewBase() {
            override fun onVideoRendered(view: VideoView, adDetails: AdDetails) {}
            override fun onVideoFailed(view: VideoView, error: ExchangeException) { calls.add("failed ${error.message}") }
            override fun onVideoCompleted(view: VideoView) { calls.add("completed") }
        })
        val player = VideoCreativeView(context, video)
        // Case 0 hands a creative event to the player. "complete" reaches onVideoCompleted, and
        // "error" reaches onVideoFailed with the message "Video playback error".
        run(0, player, VideoCreativeEvent("complete"))
        run(0, player, VideoCreativeEvent("error"))

        val web = ExchangeWebView(context, object : ExchangeWebView.Host {
            override fun onRendered() {}
            override fun onRenderFailed(error: ExchangeException) {}
            override fun onClicked(url: String) { calls.add("clicked $url") }
            override fun close() { calls.add("closed") }
        })
        // The web view needs a FrameLayout parent, because case 1 writes FrameLayout.LayoutParams,
        // which are read back below.
        FrameLayout(context).addView(web)
        // Case 1 sizes the view from the Rect. 110 minus 10 gives width 100, 70 minus 20 gives
        // height 50, and left and top become the margins 10 and 20.
        run(1, web.controller, Rect(10, 20, 110, 70))
        val params = web.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(100, 50, 10, 20), listOf(params.width, params.height, params.leftMargin, params.topMargin))
        // Case 2 with "open <url>" leads to onClicked with the url, case 3 runs the given
        // Runnable, and case 4 with "close" through the bridge leads to close(). The next
        // assertion shows that none of the three has run before the controller is ready.
        run(2, web.controller, "open https://x")
        run(3, web.controller, Runnable { calls.add("task") })
        run(4, WebViewBridge(web.controller), "close")
        assertEquals(listOf("completed", "failed Video playback error"), calls)
        // onReady runs the three held commands in order. The second close then runs at once, so
        // "closed" appears twice.
        web.controller.onReady()
        run(4, WebViewBridge(web.controller), "close")
        assertEquals(listOf("completed", "failed Video playback error", "clicked https://x", "task", "closed", "closed"), calls)
    }

    @Test
    fun googleBridgeCasesReachItsCallback() {
        val callback = recorder(MediationAdCallback::class.java, calls)
        // Case 5 on a MediationBridge calls onAdOpened on the callback given as argument. Case 6
        // passes a Google AdError to that callback's onAdFailedToShow.
        run(5, MediationBridge(AdFormat.INTERSTITIAL, TestAd("u")), callback)
        run(6, callback, AdError(1, "m", "d"))
        assertEquals(listOf("onAdOpened", "onAdFailedToShow"), calls)
    }

    @Test
    fun contentCasesDeliverResultsAndKeepListenerErrorsInside() {
        val failing = object : NativeAdContent {
            override val listener = object : NativeAdContentListener {
                override fun onNativeAdFailedToShow(content: NativeAdContent, error: AdError2) = throw IllegalStateException()
            }
        }
        // Case 8 reports the show failure to the content's listener. That listener throws, and the
        // test only goes on if run returns normally.
        run(8, failing, AdError2.NOT_READY)

        // Case 11 loads through a UIAdLoader that throws. Each exception must end up as the
        // request's load error, read back from its LoadResult.
        val results = listOf(ActivityNotFoundException(), IllegalStateException("x")).map { thrown ->
            val request = ContentAdRequest(AdFormat.BANNER, "u")
            val result = LoadResult()
            request.setListener(result)
            request.startTimer()
            run(11, object : UIAdLoader {
                override fun loadAdUI(request: AdRequest2) = throw thrown
            }, request)
            result.error
        }
        // ActivityNotFoundException turns into an error about the missing Activity.
        // IllegalStateException is wrapped in a ContentException that keeps the original
        // exception.
        assertEquals("Required context (Activity) not found", results[0]!!.message)
        assertSame(IllegalStateException::class.java, (results[1] as ContentException).exception.javaClass)

        // Case 12 takes the content inside a Ref.ObjectRef and ends in onAdapterReady of the
        // callback given as argument.
        val content = Ref.ObjectRef<BaseAdContent>().apply { element = ScreenAdImpl(context, "u", AdFormat.INTERSTITIAL) }
        run(12, content, object : AdapterCallback {
            override fun onAdapterReady(content: BaseAdContent, adapter: MainAdAdapter?) { calls.add("ready") }
        })
        val report = IntegrationReport()
        // Case 15 appends the entry to the report, and single() also proves that exactly one entry
        // was added.
        run(15, report, IntegrationEntry("Exchange", "Ready"))
        assertEquals("Exchange", report.entries.single().name)
        val request = ContentAdRequest(AdFormat.BANNER, "u")
        val loaded = LoadResult()
        request.setListener(loaded)
        request.startTimer()
        // Case 16 takes the request as both target and argument and completes its load with an
        // IntegrationAdWrapper.
        run(16, request, request)
        assertTrue(loaded.ad is IntegrationAdWrapper)
        // Case 17 passes the ad to the service's onAdEvent, which logs the unit id "u".
        run(17, object : AdEventService {
            override fun onAdEvent(ad: MediationAd) { calls.add("event ${ad.unitId}") }
        }, TestAd("u"))
        assertEquals(listOf("ready", "event u"), calls)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageCasesDecodeTheFileAndBindOnlyTheViewStillWaitingForIt() {
        val image = ImageView(context)
        val bitmaps = ArrayList<Bitmap?>()
        val load = object : ImageLoadRequest {
            override val viewRef = WeakReference(image)
            override fun onBitmapLoaded(bitmap: Bitmap?) { bitmaps.add(bitmap) }
        }
        val file = File.createTempFile("img", ".png")
        // Writes a real 4 by 3 PNG. Native graphics mode lets case 18 decode it with its true
        // width.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        // Case 18 decodes the file behind the Uri and hands the bitmap to onBitmapLoaded. A
        // missing file gives null instead of an exception, so the widths read [4, null].
        run(18, load, Uri.fromFile(file))
        run(18, load, Uri.fromFile(File(file.path + ".missing")))
        assertEquals(listOf(4, null), bitmaps.map { it?.width })

        // Case 19 binds only while the view's tag still holds this request. Untagged, nothing is
        // set.
        run(19, load, bitmaps[0])
        assertNull(image.drawable)
        image.setTag(2131362045, load)
        // A null bitmap leaves the tag in place, so the view keeps waiting.
        run(19, load, null)
        assertSame(load, image.getTag(2131362045))
        // With a matching tag and a bitmap, the drawable is set and the tag is cleared.
        run(19, load, bitmaps[0])
        assertTrue(image.drawable != null)
        assertNull(image.getTag(2131362045))
    }
}
