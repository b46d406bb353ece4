/*
 * Checks native ads bound to a NativeAdView, a native ad whose rendering fails, and the
 * full-screen NativeAdDialog. Before each test, three payloads are loaded for the single unit
 * "n1", and each test uses a different one. events() replaces a payload's listener with a dynamic
 * proxy of AdCallback. The proxy records the names of the callbacks in the order they fire, and
 * the tests compare those lists.
 */
package com.velvovik.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.velvovik.internal.content.nativead.FlutterNativeAdPayload
import com.velvovik.internal.content.nativead.NativeAdDialog
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.testing.TestNativeAd
import com.velvovik.testing.loadNativeAds
import com.velvovik.testing.startSdk
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private lateinit var activity: Activity
    /**
     * Payloads are stored in load order, so tests pick them by index from 0 to 2.
     */
    private val payloads = ArrayList<FlutterNativeAdPayload>()

    @Before
    fun load() {
        startSdk(Triple("n1", 1.0, 1.0))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Three queued requests load one after another.
        payloads.addAll(loadNativeAds(activity, 3))
    }

    /** The app's listener of a native ad: the events by name. */
    private fun events(payload: FlutterNativeAdPayload): MutableList<String> {
        val names = ArrayList<String>()
        // Only methods whose names start with "on" are recorded. getLogTag returns "App" and every
        // other method returns null.
        payload.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCallback::class.java)) { _, method, _ ->
            if (method.name.startsWith("on")) names.add(method.name)
            if (method.name == "getLogTag") "App" else null
        } as AdCallback
        return names
    }

    @Test
    fun aBoundNativeAdFillsTheViewAndCountsItsImpression() {
        val payload = payloads[0]
        val events = events(payload)
        val view = NativeAdView(activity)
        val headline = TextView(activity)
        val rating = RatingBar(activity)
        view.addView(headline)
        view.addView(rating)
        // Assigning the headline and rating views tells setNativeAd where to put those assets. The
        // other asset views are left unset.
        view.headlineView = headline
        view.starRatingView = rating
        activity.setContentView(view)
        view.setNativeAd(payload)
        assertEquals("Headline n1", headline.text.toString())
        assertEquals(View.VISIBLE, rating.visibility)
        // The test ad gives a headline built from its unit id and a 4.5 rating, and binding makes
        // the rating bar visible.
        assertEquals(4.5f, rating.rating)
        // Binding sets flag 2 in the payload's eventInfo.
        assertTrue(payload.eventInfo.hasFlag(2))
        // A bound ad on screen reports onAdShowed first, then onAdImpression.
        assertEquals(listOf("onAdShowed", "onAdImpression"), events)
    }

    @Test
    fun aNativeAdThatFailsToRenderIsNotShown() {
        val payload = payloads[2]
        val events = events(payload)
        (payload.ad as TestNativeAd).renderError = IllegalStateException("render")
        val view = NativeAdView(activity)
        activity.setContentView(view)
        view.setNativeAd(payload)
        assertEquals(listOf("onAdFailedToShow"), events)
    }

    @Test
    fun theFullScreenDialogCountsDownThenCloses() {
        val payload = payloads[1]
        val events = events(payload)
        val dialog = NativeAdDialog(activity, payload.ad, 3000, 0)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The close button is found by position: the dialog's content holds the NativeAdView
        // template, and the template's last child is a frame whose first child is the button.
        val template = dialog.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as NativeAdView
        val frame = template.getChildAt(template.childCount - 1) as android.view.ViewGroup
        val close = frame.getChildAt(0)
        assertEquals(View.GONE, close.visibility)
        // Four seconds of main-looper time, more than the 3000 passed to the dialog, are enough
        // for the close button to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // In the dialog, onAdImpression comes before onAdShowed, the reverse of the bound-view
        // order, and a reward is granted before the dismissal.
        assertEquals(listOf("onAdImpression", "onAdShowed", "onUserEarnedReward", "onAdDismissed"), events)
        assertTrue(payload.ad.isExpired)
    }

}
