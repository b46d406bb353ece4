package com.velvovik.internal.main

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.Event
import com.velvovik.sdk.AdFormat

/** The mediation networks of a manager, their waterfall prices per format, and the banner refresh level. */
class AdapterSettings(
    val appKey: String?,
    val networks: Array<MediationNetwork>,
    /** Per format index: the price of each network (by index in networks), null when not in that waterfall. */
    val prices: Array<Array<Float?>?>,
    /** Banner refresh interval in seconds; -1 for the app's default. */
    val bannerSize: Int
)

/** The settings of a manager: which formats it mediates, a direct unit path, its level and init data. */
class AdSettings(
    val formatSettings: Array<Any?> = arrayOfNulls(7),
    val directUnitId: String? = null,
    val level: Int = 0,
    val initData: Any? = null
)

/** The managers by id. */
object NetworkContentController {
    fun getAdapterById(id: String?): MainAdAdapter? = MainAdAdapter.find(id)
}

object AdContentFactory {
    fun getAdapter(network: Any?): MainAdAdapter? = MainAdAdapter.find(null)

    fun createEvent(id: Int, adType: Int): Event? = Event(id, null)

    /** The manager another mediation's line items load through: the current one. */
    val defaultConfig: MainAdAdapter? get() = MainAdAdapter.find(null)
    val defaultManager: MainAdAdapter? get() = defaultConfig
    val instance: MainAdAdapter? get() = defaultConfig

    /** A load of this SDK's whole mediation for another mediation's line item (a "Core" bridge). */
    fun createRequest(format: AdFormat, manager: MainAdAdapter?): ContentAdRequest {
        val casId = manager?.id ?: ""
        return (if (format.isBanner) BannerRequest2(format, casId) else ContentAdRequest(format, casId)).apply {
            adapterId = manager?.id
            tag = "Core"
        }
    }

    fun create(format: AdFormat, manager: MainAdAdapter?) = createRequest(format, manager)
}

object AnalyticsEvents {
    fun create(id: Int, casId: String?): Event? = Event(id, casId)
}
