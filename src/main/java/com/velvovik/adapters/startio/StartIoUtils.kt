/*
 * Shared Start.io helpers for the adapters. One builds ad preferences from a mediation request and
 * app user data. One maps SDK failure details to mediation errors. One turns off auto-loading
 * after a failed load by zeroing fields on the SDK's MetaData through reflection.
 */
package com.velvovik.adapters.startio

import logging.Logger
import settings.AppHolder
import android.util.Log
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.startapp.sdk.adsbase.model.AdPreferences
import com.startapp.sdk.adsbase.remoteconfig.MetaData
import ads.AdError2

internal object StartIoUtils {

    /**
     * The request must be both a ContentAdRequest and a ContentRequest. Keywords are joined with
     * commas, so [a, b] becomes "a,b", and latitude and longitude are set only when a location
     * exists.
     */
    fun buildPreferences(request: AdRequest2): com.startapp.sdk.adsbase.model.AdPreferences {
        val preferences = com.startapp.sdk.adsbase.model.AdPreferences()
        with(request as ContentAdRequest) {
            // A floor is set only for a positive CPM.
            cpm.let {
                if (it > 0.0)
                    preferences.setMinCpm(it)
            }
            preferences.setAdTag(adTag)
        }
        preferences.setPlacementId((request as ContentRequest).placementId())

        if (ServiceLocator.isTestMode())
            preferences.setTestMode(true)

        with(AppHolder.userData) {
            keywords?.let {
                preferences.setKeywords(it.joinToString(","))
            }
            location?.let {
                preferences.setLatitude(it.latitude)
                preferences.setLongitude(it.longitude)
            }
        }
        return preferences
    }

    fun toAdError(info: String?, isBelowFloor: Boolean?): AdError2 {
        return when {
            // The floor flag is checked before the message, so a below-floor failure is code 3
            // whatever its text; a null message gives code 0 with no text.
            isBelowFloor == true -> AdError2(3, "Below Floor")
            info == null -> AdError2(0, null)
            // Messages that start with "204" or "Empty" are no fill, the exact text "serving ads
            // disabled" gets code 10, and any other text is kept with code 0.
            info.startsWith("204") || info.startsWith("Empty") -> AdError2.NO_FILL
            info == "serving ads disabled" -> AdError2(10, info)
            else -> AdError2(0, info)
        }
    }

    fun disableAutoLoad() {
        with(MetaData.E()) {
            val autoLoadAmount = Y()
            val preCacheAmount = Z()

            // Each field is zeroed only when the matching value read above is positive, so once
            // both are zero, further calls change nothing.
            if (autoLoadAmount > 0) zeroField(this, "stopAutoLoadAmount")
            if (preCacheAmount > 0) zeroField(this, "stopAutoLoadPreCacheAmount")
        }
    }

    private fun zeroField(data: MetaData, fieldName: String) {
        try {
            // The field is looked up by its declared name. Any failure, such as a missing field,
            // is logged and swallowed, so disableAutoLoad does not throw from here. Accessibility
            // is switched back off after a successful write.
            val field = data.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            field.setInt(data, 0)
            field.isAccessible = false
        } catch (t: Throwable) {
            Log.e(Logger.TAG, "$fieldName failed", t)
        }
    }
}
