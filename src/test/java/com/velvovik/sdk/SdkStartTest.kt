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

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @Test
    fun theAppStartsTheSdkFromItsShippedSettings() {
        shadowOf(Looper.getMainLooper()).idle()
        val manager = MainAdAdapter.current!!
        assertTrue(manager.isInitialized())
        assertEquals("demo", AppHolder.settings.c)
        val lines = ShadowLog.getLogs().filter { it.tag == "CAS.AI" }.map { it.msg }
        for (name in listOf("Google", "AppLovin", "IronSource", "CAS")) {
            assertTrue(name, lines.any { it.startsWith("CAS demo: Network $name: ") })
        }
    }
}
