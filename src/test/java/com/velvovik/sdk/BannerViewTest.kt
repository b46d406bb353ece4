/*
 * Checks that a BannerView that loaded and stays on screen reloads itself after the refresh
 * interval from the settings. startSdk gives the settings a single unit, "b1", and the banner is
 * placed 320 by 50 in a resumed, visible activity. Time only moves when the main looper is idled,
 * so the test advances it by hand and then waits for the listener's load count.
 */
package com.velvovik.sdk

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import ads.BannerViewListener
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.startSdk
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import widget.BannerView

@RunWith(RobolectricTestRunner::class)
class BannerViewTest {
    @Test
    fun aShownBannerRefreshesAfterItsInterval() {
        startSdk(Triple("b1", 1.0, 1.0))
        val host = Robolectric.buildActivity(Activity::class.java).create()
        val view = BannerView(host.get())
        host.get().setContentView(view, ViewGroup.LayoutParams(320, 50))
        host.start().resume().visible()
        // The window manager makes the app's window visible (Robolectric's session does not).
        ReflectionHelpers.callInstanceMethod<Any>(view.rootView.parent, "handleAppVisibility",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        // Lets 100 ms of main-looper time pass, so the visibility change is handled before the
        // load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        var loads = 0
        // The listener is set before loadAd, so the first load is counted.
        view.listener = object : BannerViewListener {
            override fun onAdViewLoaded(view: BannerView) {
                loads++
            }
        }
        view.loadAd()
        awaitUntil { loads == 1 }
        val first = view.getChildAt(0)
        // The loaded child view is tagged with its unit id.
        assertEquals("b1", first.tag)

        // The settings' refresh interval is 2 s of the banner on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitUntil { loads == 2 }
        // The refresh swaps the child instead of adding a second one: there is still one child,
        // and it is a different instance.
        assertEquals(1, view.childCount)
        assert(view.getChildAt(0) !== first)
    }
}
