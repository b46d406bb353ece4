package com.velvovik.adapters.bigo

import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.sdk.AdFormat
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sg.bigo.ads.api.AdError

@RunWith(RobolectricTestRunner::class)
class BigoAdapterTest {
    @Test
    fun mediationExtIsTheRequestExtraOrTheDefaultJson() {
        val request = ContentAdRequest(AdFormat.BANNER, "demo")
        assertEquals("{\"mediationName\":\"cas\",\"mediationVersion\":\"4.6.3\",\"adapterVersion\":\"5.7.1.0\"}",
            request.buildMediationExt())
        request.putParam("{\"mediationName\":\"other\"}", "mediation_ext")
        assertEquals("{\"mediationName\":\"other\"}", request.buildMediationExt())
    }

    @Test
    fun bigoErrorsMapToSdkErrors() {
        fun map(code: Int) = AdError(code, "m").toCasError()
        assertSame(AdError2.NO_FILL, map(1004))
        assertSame(AdError2.TIMEOUT, map(1017))
        assertSame(AdError2.NO_CONNECTION, map(1003))
        assertSame(AdError2.NO_CONNECTION, map(1025))
        assertSame(AdError2.INTERNAL_ERROR, map(2000))
        for (config in intArrayOf(1001, 1013, 1100)) assertEquals(10, map(config).code)
        assertEquals(0, map(42).code)
        assertEquals("m (Bigo code 42)", map(42).message)
    }
}
