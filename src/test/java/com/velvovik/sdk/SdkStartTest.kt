/*
 * Checks the SDK start: the start the app itself runs from its shipped settings, how init
 * listeners receive their result, and what ActionRunnable does with a view and with a list of
 * requests. Each test after the first restarts the SDK with startSdk, so no state carries over
 * from the app's own start. MainAdAdapter.current and AppHolder.settings are read after the main
 * looper has run the pending start.
 */
package com.velvovik.sdk

import android.os.Looper
import com.velvovik.internal.main.MainAdAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import settings.AppHolder
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.startSdk
import models.FlutterInitInfo

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @Test
    fun theAppStartsTheSdkFromItsShippedSettings() {
        // Runs the pending main-looper work, so the start begun with the application is done
        // before MainAdAdapter.current is read.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = MainAdAdapter.current!!
        assertTrue(manager.isInitialized())
        assertEquals("demo", AppHolder.settings.casId)
        val lines = ShadowLog.getLogs().filter { it.tag == "CAS.AI" }.map { it.msg }
        for (name in listOf("Google", "AppLovin", "IronSource", "CAS")) {
            // A log line prefixed with "CAS demo: Network" and the name is expected for each
            // network in the list.
            assertTrue(name, lines.any { it.startsWith("CAS demo: Network $name: ") })
        }
    }

    @Test
    fun initListenersGetTheResultOnceAndAreDroppedOnlyAfterASuccessfulInit() {
        // The first pass sets a failing init and the second a successful one, each with a fresh
        // startSdk.
        for (error in listOf("failed", null)) {
            val manager = startSdk()
            // initError is set after the start, and a listener added afterwards still receives
            // exactly one result.
            manager.initError = error
            val results = ArrayList<Any?>()
            manager.initListeners!!.add(MainAdAdapter.InitListener { results.add(it) })
            awaitUntil { results.isNotEmpty() }
            // A kept listener's result is not delivered again.
            com.velvovik.internal.content.nativead.ActionRunnable(manager, 5).run()
            val info = results.single() as FlutterInitInfo
            // The result has the error as its exception, "test" as its package, and a conditionPos
            // of 0 on success or 11 on failure.
            assertEquals(listOf<Any?>(error, "test", if (error == null) 0 else 11), listOf(info.exception, info.gamePackage, info.conditionPos))
            // After a failure the listener list stays in place. It becomes null only after a
            // successful init.
            assertEquals(error == null, manager.initListeners == null)
        }
    }

    @Test
    fun deferredActionsSelectTheViewAndStartEachListedRequest() {
        startSdk()
        val view = com.velvovik.sdk.nativead.NativeAdView(org.robolectric.RuntimeEnvironment.getApplication())
        // Action 0 on a view selects it.
        com.velvovik.internal.content.nativead.ActionRunnable(view, 0).run()
        assertTrue(view.isSelected)
        val requests = arrayListOf(com.velvovik.internal.content.nativead.ContentAdRequest(com.velvovik.sdk.AdFormat.INTERSTITIAL, "test"),
            com.velvovik.internal.content.nativead.ContentAdRequest(com.velvovik.sdk.AdFormat.BANNER, "test"))
        com.velvovik.internal.content.nativead.ActionRunnable(requests, 3).run()
        // Action 3 on a list of requests gives each request a requestTime greater than zero.
        assertTrue(requests.all { it.requestTime > 0 })
    }
}
