/*
 * Checks how BannerRequest2.setAdSize picks a size type, an ad format and layout parameters from
 * an AdSize, under the hdpi qualifier where one dp is 1.5 px.
 */
package com.velvovik.internal

import ads.AdSize
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.sdk.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.velvovik.internal.services.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class BannerSizeTest {
    @Test
    @Config(qualifiers = "hdpi")
    fun sizeChoosesTheStandardTypeFormatAndLayout() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val request = BannerRequest2(AdFormat.BANNER, "demo")
        request.setAdSize(AdSize.LEADERBOARD)
        // A leaderboard maps to size type 1 and stays in the banner format.
        assertEquals(1, request.sizeType)
        assertEquals(AdFormat.BANNER, request.format)

        // An inline size 250 dp tall takes the medium rectangle's slot and the inline format.
        request.setAdSize(AdSize(320, 400, AdSize.INLINE))
        assertEquals(2, request.sizeType)
        assertEquals(AdFormat.INLINE_BANNER, request.format)
        val fixed = request.adLayoutParams
        // The fixed layout is the 300x250 dp slot scaled by 1.5 to 450x375 px.
        assertEquals(450, fixed.width)
        assertEquals(375, fixed.height)
        // The flexible layout keeps the width and caps the height at 250 dp.
        assertEquals(480, request.flexLayoutParams.width)
        assertEquals(375, request.flexLayoutParams.height)

        request.setAdSize(AdSize(320, 32, AdSize.FIXED))
        // A fixed 320x32 size gets type 3 and a layout height of 32 dp, 48 px at 1.5.
        assertEquals(3, request.sizeType)
        assertEquals(48, request.adLayoutParams.height)
    }
}
