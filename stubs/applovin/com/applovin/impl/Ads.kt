/* Stand-in for AppLovin MAX's renamed internal classes (the SDK can't be had): loaded ads and internal settings, only
   the members the project calls. */
package com.applovin.impl

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdkUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** Base of a loaded MAX ad: its internal values, written through c(key, value). */
open class MediatedAdBase {
    private val values = ConcurrentHashMap<String, Any>()

    private fun c(key: String, value: Int) {
        values[key] = value
    }
}

/** A loaded MAX ad: from a mediated network's adapter (its class name), or from MAX itself (no class name). */
open class a3_2(
    override val adUnitId: String, override val format: MaxAdFormat, override val size: AppLovinSdkUtils.Size,
    private val adapterClassName: String?, override val networkPlacement: String, override val waterfall: MaxAdWaterfallInfo?,
    override val revenue: Double, override val revenuePrecision: String, private val view: View?,
    override val nativeAd: MaxNativeAd?
) : MediatedAdBase(), MaxAd {
    override val networkName get() = adapterClassName?.substringAfterLast('.') ?: "AppLovin"
    override val creativeId: String? get() = null

    /** The ad's view (banners). */
    fun z(): View? = view

    /** The mediated adapter's class name, null for MAX's own ad. */
    fun b(): String? = adapterClassName
}

/** A loaded native MAX ad, with its impression flags (set once its rendered view is tracked). */
class f3_2(adUnitId: String, adapterClassName: String?, placement: String, waterfall: MaxAdWaterfallInfo?, nativeAd: MaxNativeAd) :
    a3_2(adUnitId, MaxAdFormat.NATIVE, MaxAdFormat.NATIVE.size, adapterClassName, placement, waterfall, 0.0, "undefined", null, nativeAd) {
    private val impression = AtomicBoolean()
    private val tracked = AtomicBoolean()
    fun y0() = impression
    fun x0() = tracked
}

/** The SDK's internal settings store. */
class a5_2 {
    private val values = ConcurrentHashMap<z4_2, Any>()

    fun a(setting: z4_2, value: Any) {
        values[setting] = value
    }
}

/** An internal setting, one per key. */
class z4_2 private constructor(private val key: String) {
    override fun toString() = key

    companion object {
        private val settings = ConcurrentHashMap<String, z4_2>()

        @JvmStatic
        fun a(key: String): z4_2? = settings.getOrPut(key) { z4_2(key) }
    }
}

/** Holder of the internal setting keys: the project only makes sure the class is initialized. */
class t3
