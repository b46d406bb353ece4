/* Stand-in for the Start.io SDK; the rule is in adsbase/StartAppAd.kt. What a load asks for. */
package com.startapp.sdk.adsbase.model

import com.startapp.sdk.adsbase.Ad

open class AdPreferences {
    var placementId: String? = null
        private set
    /**
     * These are kept but never read, so no load depends on them, unlike in Start.io.
     */
    private var minCpm: Double? = null
    private var adTag: String? = null
    private var testMode = false
    private var keywords: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var type: Ad.AdType? = null
    private var videoMuted = false

    fun setPlacementId(value: String?) = apply { placementId = value }
    fun setMinCpm(value: Double) = apply { minCpm = value }
    fun setAdTag(value: String?) = apply { adTag = value }
    fun setTestMode(value: Boolean) = apply { testMode = value }
    fun setKeywords(value: String) = apply { keywords = value }
    fun setLatitude(value: Double) = apply { latitude = value }
    fun setLongitude(value: Double) = apply { longitude = value }
    fun setType(value: Ad.AdType) = apply { type = value }
    fun muteVideo() = apply { videoMuted = true }
}
