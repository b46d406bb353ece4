/*
 * Requests one Start.io native ad for a native request and turns the result into a
 * StartIoNativeAd. The constructor builds native preferences and starts the load at once, so
 * construction is the load call. The first of onReceiveAd or onFailedToReceiveAd uses up the
 * request and answers it with an ad, a no-fill or a mapped error.
 */
package com.velvovik.adapters.startio

import settings.AppHolder
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import ads.AdError2

internal class StartIoNativeLoader(request: NativeRequest) : CreativeInfo, AdEventListener {

    private var request: NativeRequest? = request

    init {
        // Mirrors StartIoUtils.buildPreferences on NativeAdPreferences, and adds per-request
        // muting, the ad count and image sizes.
        val preferences = com.startapp.sdk.ads.nativead.NativeAdPreferences()
        with(request as ContentAdRequest) {
            // A floor is set only for a positive CPM; with zero or below, no minimum is set.
            cpm.let { if (it > 0.0) preferences.setMinCpm(it) }
            preferences.setAdTag(adTag)
        }
        preferences.setPlacementId((request as ContentRequest).placementId())
        if (ServiceLocator.isTestMode())
            preferences.setTestMode(true)
        if (request.isMuted())
            preferences.muteVideo()

        with(AppHolder.userData) {
            keywords?.let { preferences.setKeywords(it.joinToString(",")) }
            location?.let {
                preferences.setLatitude(it.latitude)
                preferences.setLongitude(it.longitude)
            }
        }

        // Only one ad is requested and the SDK downloads its bitmaps, so onReceiveAd needs only
        // the first entry.
        preferences.setAdsNumber(1)
        preferences.setAutoBitmapDownload(true)
        // Size code 3 is the media default and 2 the icon default; the "native_media_size" and
        // "native_icon_size" extras override them through parseImageSize, so an extra of
        // "1200x628" gives 4.
        preferences.setPrimaryImageSize(3)
        request.extra("native_media_size")?.let {
            preferences.setPrimaryImageSize(parseImageSize(it.toString()))
        }

        preferences.setSecondaryImageSize(2)
        request.extra("native_icon_size")?.let {
            preferences.setSecondaryImageSize(parseImageSize(it.toString()))
        }
        com.startapp.sdk.ads.nativead.StartAppNativeAd(ServiceLocator.appContext.getContext())
            .apply { setPreferences(preferences) }.loadAd(this)
    }

    /**
     * Maps an exact size string to a size code, e.g. "150x150" to 2; any other string, including
     * other spacing or case, falls back to 3.
     */
    private fun parseImageSize(size: String): Int {
        return when (size) {
            "150x150" -> 2
            "100x100" -> 1
            "72x72" -> 0
            "340x340" -> 3
            "1200x628" -> 4
            else -> 3
        }
    }

    override fun onReceiveAd(ad: Ad) {
        val r = request ?: return
        request = null
        // The cast expects the SDK to return the StartAppNativeAd that was loaded; a null or empty
        // list gives a null first entry.
        val details = (ad as com.startapp.sdk.ads.nativead.StartAppNativeAd
        ).getNativeAds()?.firstOrNull()
        // With no entry, the return inside the elvis below fails the request with NO_FILL and
        // leaves the function.
        var nativeAd = details?.let {
            StartIoNativeAd(it, ServiceLocator.appContext.getContext())
        }
        (r as ContentAdRequest).sendAd(nativeAd ?: return r.fail(AdError2.NO_FILL))
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        // Auto-load is turned off before the null check, so it happens even after the request was
        // used up.
        StartIoUtils.disableAutoLoad()
        val r = request ?: return
        request = null
        (r as ContentAdRequest
        ).fail(StartIoUtils.toAdError(ad?.getErrorMessage(), ad?.isBelowMinCPM()))
    }
}
