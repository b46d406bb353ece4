/*
 * Tests the Start.io adapter: how StartIoUtils.buildPreferences fills ad preferences from a
 * request and the global settings, how its error strings map to SDK errors, and how full-screen,
 * banner and native ads load. Global settings that a test changes (test mode, keywords, location)
 * are set back at its end so later tests do not see them. A no-fill load is also checked for its
 * effect on two values of the SDK's MetaData.
 */
package com.velvovik.adapters.startio

import ads.AdSize
import android.app.Activity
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
import org.robolectric.*
import org.robolectric.util.ReflectionHelpers.getField
import settings.AppHolder

@RunWith(RobolectricTestRunner::class)
class StartIoAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun preferencesCarryTheRequestsFloorTagTestModeKeywordsAndLocation() {
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply { unitId = "sp"; price = 1.5; placement = "home" }
        ServiceLocator.testMode = true
        AppHolder.userData.keywords = listOf("a", "b")
        AppHolder.userData.location = Location("").apply { latitude = 1.0; longitude = 2.0 }
        val prefs = StartIoUtils.buildPreferences(request)
        // Preferences fields are read by reflection, by name, in the order of the expected list.
        val read = listOf("minCpm", "adTag", "placementId", "testMode", "keywords", "latitude", "longitude").map { getField<Any>(prefs, it) }
        // The floor is the request price, adTag is the placement and placementId is the unit id;
        // keywords are joined with commas.
        assertEquals(listOf(1.5, "home", "sp", true, "a,b", 1.0, 2.0), read)
        request.price = 0.0
        // A zero price leaves minCpm unset instead of sending a floor of 0.
        assertNull(getField<Any>(StartIoUtils.buildPreferences(request), "minCpm"))
        ServiceLocator.testMode = false
        AppHolder.userData.keywords = null
        AppHolder.userData.location = null
    }

    @Test
    fun startIoErrorsMapToSdkErrors() {
        // The "204" error with the flag true maps to code 3 with the message "Below Floor".
        assertEquals(listOf(3, "Below Floor"), StartIoUtils.toAdError("204", true).let { listOf(it.code, it.message) })
        assertNull(StartIoUtils.toAdError(null, false).message)
        // A null flag is accepted, and the text "204 No Content" counts as no fill, as "Empty
        // Response" does.
        assertSame(AdError2.NO_FILL, StartIoUtils.toAdError("204 No Content", null))
        assertSame(AdError2.NO_FILL, StartIoUtils.toAdError("Empty Response", false))
        // Matching is by text: a serving-disabled message maps to code 10 and anything unmatched
        // to 0.
        assertEquals(10, StartIoUtils.toAdError("serving ads disabled", false).code)
        assertEquals(0, StartIoUtils.toAdError("other", false).code)
    }

    @Test
    fun fullScreenAdsShowAndRewardAndANoFillSwitchesAutoLoadOff() {
        startNetwork(7, "sio")
        // Both shown ads report "startio-" plus the unit id as their creative id.
        assertEquals(listOf("startio-sio", "startio-sio"), showFullScreenAds(activity).map { it.creativeId })
        // After the successful loads MetaData.E().Y() is positive.
        assertTrue(MetaData.E().Y() > 0)
        startNetwork(7, "nofill-sio")
        assertEquals(listOf("onAdFailedToLoad:3"), failedScreenLoad(activity, AdFormat.REWARDED))
        // After the no-fill both values read back 0, which the test's name reads as auto-load
        // switched off.
        assertEquals(listOf(0, 0), listOf(MetaData.E().Y(), MetaData.E().Z()))
    }

    @Test
    fun bannerAndMrecLoadAtTheirSizeAndCountTheImpression() {
        startNetwork(7, "sio-b")
        for (size in listOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)) {
            val calls = ArrayList<String>()
            val view = loadBanner(activity, size, calls)
            // Each size's child view is laid out at that size's pixel height for the activity.
            assertEquals(size.heightPixels(activity), view.getChildAt(0).layoutParams.height)
            // The presented callback arrives asynchronously, so each size waits for it before the
            // next load.
            awaitUntil { calls.any { it.startsWith("onAdViewPresented") } }
        }
    }

    @Test
    fun nativeAdsTakeTheirImageSizesFromTheSettingsAndFallBackToTheImageAsIcon() {
        // The first bitmap loads the graphics library: before the timed load.
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // native_media_size fixes the media aspect ratio at 1200/628.
        startNetwork(7, "sio-n", "", "native_media_size" to "1200x628")
        val ad = loadNativeAd(activity).ad
        assertEquals(1200f / 628, ad.mediaContentAspectRatio, 0.001f)
        // The icon is drawn as a bitmap 150 wide.
        assertEquals(150, (ad.icon as BitmapDrawable).bitmap.width)
        assertTrue(ad.hasMediaContent)
        assertEquals(4.5, ad.starRating!!, 0.0)

        // Built directly from details carrying only a URL and a bitmap, the ad has no headline,
        // rating or media content, uses the URL as its icon and takes the 200x100 bitmap's ratio,
        // 2, as its media aspect ratio.
        val web = StartIoNativeAd(NativeAdDetails("", "https://i", image, null, null, false), activity)
        assertEquals(listOf(null, null, false, "https://i", null, 2f),
            listOf(web.headline, web.starRating, web.hasMediaContent, web.iconUri.toString(), web.mediaImage, web.mediaContentAspectRatio))
    }
}
