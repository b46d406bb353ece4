/*
 * Checks three view-related PluginTaskRunnable selectors inside a real Robolectric activity.
 * Selector 1 synchronises a surface, and only does so for a SurfaceView attached to a window.
 * Selector 16 loads HTML into a controller's web view and passes a message on. Selector 24 ends a
 * view transition and completes a fragment operation.
 */
package app.dispatch

import android.app.Activity
import android.view.SurfaceView
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.A0_2
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PluginViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun surfaceSyncRunsOnlyForAnAttachedSurface() {
        val sync = B1.E_2()
        var ran = 0
        // A SurfaceView that is not in a window leaves sync.a unset and does not run the Runnable.
        PluginTaskRunnable(sync, SurfaceView(activity), Runnable { ran++ }, 1).run()
        assertNull(sync.a)
        val attached = SurfaceView(activity)
        // setContentView attaches the view, so the second run sets sync.a and runs its Runnable.
        // ran counts both attempts and ends at 1.
        activity.setContentView(attached)
        PluginTaskRunnable(sync, attached, Runnable { ran++ }, 1).run()
        assertNotNull(sync.a)
        assertEquals(1, ran)
    }

    @Test
    fun htmlIsLoadedAndTheMessagePassedOn() {
        val web = WebView(activity)
        val messages = ArrayList<String>()
        val controller = I9.h_2().apply { e = A6.K_2().apply { e = web }; d = u9.c_2 { messages.add(it) } }
        // Selector 16 loads the HTML through loadDataWithBaseURL and passes "shown" to the message
        // callback.
        PluginTaskRunnable(controller, "<p>hi</p>", "shown", 16).run()
        assertEquals("<p>hi</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        // A controller with no web view still passes its message on.
        PluginTaskRunnable(I9.h_2().apply { d = controller.d }, "<p>x</p>", "no view", 16).run()
        assertEquals(listOf("shown", "no view"), messages)
    }

    @Test
    fun transitionStepsEndTheViewTransitionAndCompleteTheEffect() {
        val container = FrameLayout(activity)
        val child = FrameLayout(activity)
        container.addView(child)
        // startViewTransition marks the child as leaving. Selector 24 ends that transition and
        // completes the effect's operation.
        container.startViewTransition(child)
        val operation = A0_2(Fragment())
        val effect = androidx.fragment.app.d_2(operation)
        PluginTaskRunnable(container, child, effect, 24).run()
        assertTrue(operation.complete)
        // Selector 25 with fresh operations only has to run without throwing.
        PluginTaskRunnable(A0_2(Fragment()), A0_2(Fragment()), androidx.fragment.app.o_2(), 25).run()
    }
}
