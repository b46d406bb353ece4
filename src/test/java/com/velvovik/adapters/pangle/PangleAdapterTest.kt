package com.velvovik.adapters.pangle

import ads.AdSize
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.sdk.AdFormat
import errors.AdError2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PangleAdapterTest {
    @Test
    fun bannerSizeFollowsAdaptiveSizesThenTheSizeType() {
        val request = BannerRequest2(AdFormat.BANNER, "demo")
        assertSame(PAGBannerSize.BANNER_W_320_H_50, request.getBannerSize())
        request.sizeType = 1
        assertSame(PAGBannerSize.BANNER_W_728_H_90, request.getBannerSize())
        request.sizeType = 2
        assertSame(PAGBannerSize.BANNER_W_300_H_250, request.getBannerSize())
        request.size = AdSize(360, 120, AdSize.INLINE)
        assertEquals("360x120", request.getBannerSize().toString())
        request.size = AdSize(480, 60, AdSize.ANCHORED)
        assertEquals("480x80", request.getBannerSize().toString())
    }

    @Test
    fun pangleErrorsMapToSdkErrors() {
        assertSame(AdError2.NO_FILL, (-2).toPangleError("m"))
        assertSame(AdError2.NO_FILL, 601.toPangleError("m"))
        assertSame(AdError2.CONFIG_ERROR, 20001.toPangleError("m"))
        assertSame(AdError2.NOT_LOADED, (-11).toPangleError("m"))
        assertSame(AdError2.NOT_SUPPORTED, 10000.toPangleError("m"))
        assertEquals(10, 40010.toPangleError("m").code)
        assertEquals("Timeout Code: 123", 123.toPangleError("Timeout").message)
        assertEquals(0, 123.toPangleError("Timeout").code)
    }
}
