/*
 * Checks that calls from the JavaScript interfaces are posted to the main looper and delivered to
 * handlers registered on JsMessageHandler by method name. Arguments arrive as strings: a pair of
 * orientation values as a JSON object, a boolean as its text, and no argument as null.
 */
package com.draratix.android.sdk

import android.os.Looper
import com.draratix.android.sdk.jsinterface.AdJsInterface
import com.draratix.android.sdk.jsinterface.ControlJsInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsInterfaceTest {
    @Test
    fun jsCallsReachTheirHandlersOnTheMainThread() {
        val handler = JsMessageHandler()
        val got = ArrayList<String>()
        // Handlers are registered only for these three names, so the call to pageReady has no
        // handler and adds nothing.
        for (name in listOf("setOrientationProperties", "closeAd", "setClosable")) handler.on(name) { got.add("$name $it") }

        ControlJsInterface(handler).setOrientationProperties(true, "portrait")
        AdJsInterface(handler).closeAd()
        AdJsInterface(handler).setClosable(false)
        AdJsInterface(handler).pageReady()
        // Nothing has run yet, which shows each call is posted rather than run on the calling
        // thread.
        assertEquals(0, got.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                """setOrientationProperties {"allowOrientationChange":"true","forceOrientationChange":"portrait"}""",
                "closeAd null", "setClosable false"
            ), got
        )
    }
}
