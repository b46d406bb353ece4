package com.velvovik.adapters.startio

import ads.AdSize
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.adsbase.remoteconfig.MetaData
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.*
import errors.AdError2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers.getField
import settings.AppHolder

@RunWith(RobolectricTestRunner::class)
class StartIoAdsTest {
    private val activity = hostActivity()

    @Test
    fun preferencesCarryTheRequestsFloorTagTestModeKeywordsAndLocation() {
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply { unitId = "sp"; price = 1.5; placement = "home" }
        ServiceLocator.testMode = true
        AppHolder.userData.keywords = listOf("a", "b")
        AppHolder.userData.location = Location("").apply { latitude = 1.0; longitude = 2.0 }
        val prefs = StartIoUtils.buildPreferences(request)
        val read = listOf("minCpm", "adTag", "placementId", "testMode", "keywords", "latitude", "longitude").map { getField<Any>(prefs, it) }
        assertEquals(listOf(1.5, "home", "sp", true, "a,b", 1.0, 2.0), read)
        request.price = 0.0
        assertNull(getField<Any>(StartIoUtils.buildPreferences(request), "minCpm"))
        ServiceLocator.testMode = false
        AppHolder.userData.keywords = null
        AppHolder.userData.location = null
    }

    @Test
    fun startIoErrorsMapToSdkErrors() {
        assertEquals(listOf(3, "Below Floor"), StartIoUtils.toAdError("204", true).let { listOf(it.code, it.message) })
        assertNull(StartIoUtils.toAdError(null, false).message)
        assertSame(AdError2.NO_FILL, StartIoUtils.toAdError("204 No Content", null))
        assertSame(AdError2.NO_FILL, StartIoUtils.toAdError("Empty Response", false))
        assertEquals(10, StartIoUtils.toAdError("serving ads disabled", false).code)
        assertEquals(0, StartIoUtils.toAdError("other", false).code)
    }

    @Test
    fun fullScreenAdsShowAndRewardAndANoFillSwitchesAutoLoadOff() {
        startNetwork(7, """{"unit_id":"sio"}""", """{"StartIo":{"app_id":"1"}}""")
        assertEquals(listOf("startio-sio", "startio-sio"), assertFullScreenShown(activity).map { it.creativeId })
        assertTrue(MetaData.E().Y() > 0)
        startNetwork(7, """{"unit_id":"nofill-sio"}""")
        assertSame(AdError2.NO_FILL, showScreen(activity, AdFormat.REWARDED).error)
        assertEquals(listOf(0, 0), listOf(MetaData.E().Y(), MetaData.E().Z()))
    }

    @Test
    fun bannerAndMrecLoadAtTheirSizeAndCountTheImpression() {
        startNetwork(7, """{"unit_id":"sio-b"}""")
        for (size in listOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)) {
            val events = AppEvents()
            val view = loadBanner(activity, size, events)
            assertEquals(size.heightPixels(activity), view.getChildAt(0).layoutParams.height)
            awaitUntil { "presented" in events.names }
        }
    }

    @Test
    fun nativeAdsTakeTheirImageSizesFromTheSettingsAndFallBackToTheImageAsIcon() {
        startNetwork(7, """{"unit_id":"sio-n","native_media_size":"1200x628"}""")
        val ad = loadNative(activity).ad
        assertEquals(1200f / 628, ad.mediaContentAspectRatio, 0.001f)
        assertEquals(150, (ad.icon as BitmapDrawable).bitmap.width)
        assertTrue(ad.hasMediaContent)
        assertEquals(4.5, ad.starRating!!, 0.0)

        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val web = StartIoNativeAd(NativeAdDetails("", "https://i", image, null, null, false), activity)
        assertEquals(listOf(null, null, false, "https://i", null, 2f),
            listOf(web.headline, web.starRating, web.hasMediaContent, web.iconUri.toString(), web.mediaImage, web.mediaContentAspectRatio))
    }
}
