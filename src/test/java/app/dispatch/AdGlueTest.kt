/*
 * Runs DispatchRunnable and PluginTaskRunnable with a selector int that picks a branch, under
 * Robolectric so an Activity can be built. Each branch is handed objects of the exact types it
 * casts to. A run passes only when nothing throws, so a wrong argument type or order shows up as a
 * ClassCastException.
 */
package app.dispatch

import android.app.Activity
import com.applovin.impl.a1_2
import com.applovin.impl.g1_2
import com.applovin.impl.h1
import com.applovin.impl.w0_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ad-SDK branches hand their captured values to the SDK (stand-ins with empty bodies), with no cast failing. */
@RunWith(RobolectricTestRunner::class)
class AdGlueTest {
    @Test
    fun dispatchBranchesForwardToTheSdks() {
        // Type 3 gets a native ad, then an error with code 509. Type 8 gets two strings.
        DispatchRunnable(3, LevelPlayNativeAd(), IronSourceError(509, "no fill")).run()
        DispatchRunnable(8, "tag", "message").run()
        DispatchRunnable(26, com.mbridge.msdk.config.component.pipeline.a_2(), com.mbridge.msdk.config.component.base.b_2()).run()
    }

    @Test
    fun pluginSelectorsForwardToTheSdks() {
        val callback = object : s.q_2 {}
        // The selector is the last argument here, unlike DispatchRunnable where it comes first.
        PluginTaskRunnable(com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2(), "key", 1, 19).run()
        PluginTaskRunnable(a1_2(), w0_2(), Robolectric.buildActivity(Activity::class.java).get(), 26).run()
        PluginTaskRunnable(com.applovin.impl.adview.a_2(), "a", "b", 27).run()
        PluginTaskRunnable(g1_2(), h1(), callback, 28).run()
        // Selector 40 takes the same kind of target as 28 but a list of items instead of a single
        // one.
        PluginTaskRunnable(g1_2(), listOf(h1()), callback, 40).run()
    }
}
