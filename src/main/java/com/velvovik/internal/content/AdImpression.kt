package com.velvovik.internal.content

import android.util.Log
import com.velvovik.internal.services.EventService
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import logging.Logger

/**
 * One shown ad and its revenue data. Flags: 1 shown, 2 impression, 4 clicked, 16 finished,
 * 32 rendered in a view.
 */
class AdImpression(
    val mediationAd: MediationAd,
    val format: AdFormat,
    val adUnitId: String,
    val loadDuration: Long = 0L,
    renderFlags: Int = 0
) {
    /** A content's impression: its click url and its process flags. */
    constructor(ad: MediationAd, format: AdFormat, casId: String, clickUrl: String?, flags: Int) :
        this(ad, format, casId, 0L, flags) {
        this.clickUrl = clickUrl
    }

    @Volatile
    var flags = renderFlags
    var clickUrl: String? = null
    val casId: String get() = adUnitId
    val source = Source(mediationAd.sourceId)
    val extraInfo: Any? get() = mediationAd.extras

    /** The network's name and the revenue of this impression. */
    val sourceName: String get() = mediationAd.sourceName
    val cpm: Double get() = mediationAd.costPerMille
    val revenue: Double get() = cpm / 1000.0
    val revenuePrecision: Int get() = mediationAd.revenuePrecision

    class Source(val index: Int) {
        val eventService: Any get() = EventService
    }

    fun hasFlag(flag: Int) = (flags and flag) == flag

    @Synchronized
    fun addFlag(flag: Int) {
        flags = flags or flag
    }

    @Synchronized
    private fun markFlag(flag: Int): Boolean {
        if (hasFlag(flag)) return false
        flags = flags or flag
        return true
    }

    fun onClicked(ad: MediationAd, content: Any?) {
        addFlag(4)
        Logger.log(content, ad.sourceName + ": Clicked", Log.DEBUG)
    }

    /** True the first time only. */
    fun onImpression(ad: MediationAd, content: Any?): Boolean {
        if (!markFlag(2)) return false
        ServiceLocator.impressionDepth++
        // A won bid's billing request, sent once.
        ((ad.extras as? BaseRequest)?.params?.remove("cas_bid_bill") as? Runnable)?.run()
        if (Logger.isLoggable(content, Log.DEBUG)) {
            Logger.log(content, ad.sourceName + ": Impression, cpm " + ServiceLocator.priceFormat.format(ad.costPerMille), Log.DEBUG)
        }
        return true
    }

    fun onShowed(ad: MediationAd, content: Any?) {
        markShowed(ad, content)
    }

    /** True the first time only. */
    fun markShowed(ad: MediationAd, content: Any?): Boolean {
        if (!markFlag(1)) return false
        Logger.log(content, ad.sourceName + ": Shown", Log.DEBUG)
        return true
    }
}
