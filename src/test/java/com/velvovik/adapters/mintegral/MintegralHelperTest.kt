/*
 * Table tests for Mintegral's mapping of error messages to SDK errors, and for MintegralHelper's
 * reading of the placement id and watermark from request params.
 */
package com.velvovik.adapters.mintegral

import com.mbridge.msdk.out.BaseExtraInterfaceForHandler
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.sdk.AdFormat
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MintegralHelperTest {
    @Test
    fun toAdErrorTable() {
        // A null or no-bid message maps to 3. Configuration errors map to 10 with a readable
        // message, and network errors map to 9. "network exception!" falls through to 0 while
        // "NETWORK EXCEPTION" gives 9, so the exact text decides. Unknown text such as "foo" maps
        // to 0 and keeps its message.
        val cases = listOf(
            null to (3 to null), "has no bid" to (3 to null), "EXCEPTION_RETURN_EMPTY" to (3 to null),
            "APP ALREADY INSTALLED" to (2 to "App already installed"),
            "EXCEPTION_APP_NOT_FOUND" to (10 to "The appId not registered"),
            "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" to (10 to "PlacementId is invalid"),
            "EXCEPTION_SIGN_ERROR" to (10 to "AppID and appKey do not match correctly"),
            "EXCEPTION_UNIT_ADTYPE_ERROR" to (10 to "The ad type of the unitID is invalid"),
            "EXCEPTION_UNIT_BIDDING_TYPE_ERROR" to (10 to "AdUnit created with wrong Bidding type"),
            "unit not found app" to (10 to "The unitID not found for the App"),
            "EXCEPTION_IV_RECALLNET_INVALIDATE" to (0 to null), "init error" to (0 to null),
            "load no ad, retry later" to (3 to null), "No ads available" to (0 to "No ads available"),
            "got Network error 5" to (9 to null), "NETWORK EXCEPTION" to (9 to null),
            "network exception!" to (0 to "network exception!"), "foo" to (0 to "foo"))
        for ((message, expected) in cases) {
            val error = message.toError()
            assertEquals(message, expected.first, error.code)
            // The message is checked only where the table gives one.
            expected.second?.let { assertEquals(message, it, error.message) }
        }
    }

    @Test
    fun placementIdAndWatermarkComeFromTheRequest() {
        val request = ContentAdRequest(AdFormat.NATIVE, "demo")
        assertNull(MintegralHelper.getPlacementId(request))
        request.putParam("p1", "Native_placement")
        assertEquals("p1", MintegralHelper.getPlacementId(request))
        request.putParam("np1", "Native_native_placement")
        // Once both are set, Native_native_placement wins over Native_placement.
        assertEquals("np1", MintegralHelper.getPlacementId(request))

        var extra: JSONObject? = null
        val handler = BaseExtraInterfaceForHandler { extra = it }
        MintegralHelper.applyWatermark(request, handler)
        // With no watermark param, the handler is never called.
        assertNull(extra)
        request.putParam("mark", "google_watermark")
        MintegralHelper.applyWatermark(request, handler)
        assertEquals("""{"watermark":"mark"}""", extra.toString())
        // The test passes only if applyWatermark does not let the handler's exception escape.
        MintegralHelper.applyWatermark(request) { throw IllegalStateException("refused") }
    }
}
