/*
 * Checks three behaviours under Robolectric: parsing a server status JSON into ResponseStatus,
 * turning ContentValues into JSON text, and a failed app-properties download. In the third test,
 * APIManager is pointed at a local MockWebServer that holds one queued failure response. A link is
 * stored first, then loadAppProperties runs, and the test checks both the error text from the
 * callback and that the stored link is unchanged.
 */
package com.cymevia.sdk.server

import android.content.ContentValues
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.sdk.KPError
import com.cymevia.sdk.extensions.toJsonString
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResponseStatusTest {
    @Test
    fun parsesStatus() {
        val status = ResponseStatus("""{"success":true,"error_code":"E1"}""")
        assertTrue(status.isSuccessful)
        assertEquals("E1", status.errorCode)
        // A null input, truncated JSON and a non-boolean success value each give a status that is
        // not successful and has no error code.
        for (bad in listOf(null, "{", """{"success":"maybe"}""")) {
            assertFalse(ResponseStatus(bad).isSuccessful)
            assertNull(ResponseStatus(bad).errorCode)
        }
    }

    @Test
    fun contentValuesToJsonLeavesNullsOut() {
        val values = ContentValues().apply { put("a", 1); putNull("b") }
        // The key b holds null and is dropped, so only a appears; pretty output puts each entry on
        // its own line with a two-space indent.
        assertEquals("""{"a":1}""", values.toJsonString())
        assertEquals("{\n  \"a\": 1\n}", values.toJsonString(pretty = true))
    }

    @Test
    fun failedAppPropertiesKeepStoredLink() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"success":false,"error_code":"E7"}"""))
        val apiManager = APIManager(RuntimeEnvironment.getApplication(), server.url("/config").toString())
        // The link is saved before the load, so the assertion after the failure can show the
        // stored properties were not overwritten.
        ServerConfigStorage.getInstance().saveAppProperties(ServerConfigStorage.AppProperties("http://localhost/p"))
        // The callback may run on another thread, so a blocking queue carries the error back. poll
        // waits up to 30 seconds and returns null on timeout, which makes the !! throw and fails
        // the test.
        val result = LinkedBlockingQueue<KPError>()
        apiManager.loadAppProperties { result += it }
        assertEquals("App properties error: E7", result.poll(30, TimeUnit.SECONDS)!!.message)
        assertEquals("http://localhost/p", ServerConfigStorage.getInstance().loadAppProperties().rtbBidderHtmlLink)
        server.shutdown()
    }
}
