package com.velvovik.internal.services

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import com.facebook.y_2
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.main.AdSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.core.MediationAd
import handles.ServiceHandle
import java.text.NumberFormat
import java.util.ArrayDeque
import java.util.Locale
import logging.Logger

/** The SDK's shared services: context, device and app data, privacy, switches and state. */
object ServiceLocator : AdAgent {
    override val logTag: String get() = "CAS"

    /** The one context service, under every name its callers use. */
    @JvmField
    var contextService = y_2()
    val context: y_2 get() = contextService
    val appContext: y_2 get() = contextService

    val priceFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 4
    }
    val format: NumberFormat get() = priceFormat

    @Volatile
    var debugMode = false
    @Volatile
    var testMode = false

    fun isDebugMode() = debugMode
    fun isDebugBuild() = debugMode
    fun isDebugLogEnabled() = debugMode
    fun isLogEnabled() = debugMode
    fun isDebug() = debugMode
    @get:JvmName("isDebugFlag")
    val isDebug: Boolean get() = debugMode
    fun isTestMode() = testMode

    /** Requests from other sources wait while a flow is held (nothing holds one in this build). */
    fun isFlowActive(source: Any?): Boolean = false
    fun postponeRequest(source: Any?): Boolean = isFlowActive(source)

    val appInfo = AppInfo()
    val deviceInfo: AppInfo get() = appInfo
    val geo = GeoInfo()
    val geoInfo: GeoInfo get() = geo
    val connectivity = Connectivity()
    val networkInfo: Connectivity get() = connectivity

    val privacy = ConsentState()
    val consentData: ConsentState get() = privacy
    val consentInfo: ConsentState get() = privacy
    val cmpInfo: ConsentState get() = privacy
    val privacySettings = PrivacySettings()

    /** The settings of the SDK's start. */
    var appSettings = AdSettings()
    var fallbackId: String? = null
    @Volatile
    var impressionDepth = 0
    var sessionStats: SessionStats? = null
    val adPool = AdPool()
    val screenState = ScreenState()
    val handles = ServiceHandles()

    /** Starts the SDK once: binds the app, reads its data and settings and starts the networks. */
    @Synchronized
    fun initialize(app: Application) {
        if (contextService.baseContext === app) return
        // A new Application (a new process, or a new test run) gets a new context service.
        if (contextService.baseContext != null) contextService = y_2()
        contextService.attach(app)
        appInfo.load(app)
        connectivity.manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        sessionStats = SessionStats(android.os.SystemClock.elapsedRealtime(), 0L)
        MainAdAdapter.start(app)
    }
}

/** Where the device is: only the country, when known. */
class GeoInfo {
    var countryCode: String? = Locale.getDefault().country.ifEmpty { null }

    fun writeTo(w: JsonBodyWriter) {
        countryCode?.let { w.name("country").value(it) }
    }
}

class Connectivity {
    var manager: ConnectivityManager? = null
    private val waiting = ArrayList<Runnable>()

    private val capabilities: NetworkCapabilities?
        get() = manager?.let { it.getNetworkCapabilities(it.activeNetwork) }

    /** True also when the state cannot be read. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = manager ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** OpenRTB connection type: 2 wifi, 3 cellular, 1 ethernet, 0 unknown. */
    fun connectionType(): Int {
        val caps = capabilities ?: return 0
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
            else -> 0
        }
    }

    /** Runs the task when the device is next online (at once when it is). */
    fun runWhenConnected(task: Runnable) {
        val manager = manager
        if (manager == null || isConnected()) {
            task.run()
            return
        }
        synchronized(waiting) {
            waiting.add(task)
            if (waiting.size > 1) return
        }
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                manager.unregisterNetworkCallback(this)
                val tasks = synchronized(waiting) { ArrayList(waiting).also { waiting.clear() } }
                tasks.forEach { it.run() }
            }
        })
    }
}

/** The user's consent and the regulation that applies, as the app or its CMP sets them. */
class ConsentState {
    /** 1 when the user limits ad tracking. */
    var trackingStatus = 0
    /** Child-directed treatment; null when not set. */
    var coppa: Boolean? = null
    var gdpr = false
    /** "gdpr", "ccpa" or "". */
    var regulation = ""
    /** 1 consent given, 2 denied, 0 unknown. */
    var level = 0
    var restricted = false
    var consentString: String? = null
    var uSPrivacy: String? = null
    var gppString: String? = null
    var gppSectionIds: List<Int>? = null

    val consent: String? get() = consentString

    fun coppaFlag(): Boolean? = coppa
    fun isChildDirected(): Boolean? = coppa
    fun gdprApplies() = gdpr
    fun usPrivacyString(): String? = uSPrivacy
    fun isRestricted() = restricted

    /** The user's consent (level 1 given, 2 denied); null when unknown. */
    fun hasConsent(vendor: Int): Boolean? = if (level == 0) null else level == 1

    /** Opted out of sale (the US privacy string's third character); null without a string. */
    fun isOutOfSale(): Boolean? = uSPrivacy?.let { it.getOrNull(2) == 'Y' }
}

/** Privacy switches per network (flags by network id); used while enabled. */
class PrivacySettings {
    var enabled = false
    /** 1 when the regulation allows skippable rewarded video. */
    var regulation = 0
    val flags = HashMap<Int, Boolean>()

    fun isEnabled() = enabled
    val isAvailable: Boolean get() = enabled
    fun getFlag(networkId: Int): Boolean? = flags[networkId]
}

/** Session time: the running interval's start (elapsed realtime; 0 none) and the time before it. */
class SessionStats(var startTime: Long, var offset: Long)

/** Ads given back by their content: destroyed. */
class AdPool {
    fun recycle(ad: MediationAd) {
        try {
            ad.destroy()
        } catch (e: Throwable) {
            Logger.log(ServiceLocator, "Recycle ad " + Log.getStackTraceString(e), Log.ERROR)
        }
    }
}

/** Shared state of full-screen ads: the pause after a close, and the auto-show queue. */
class ScreenState {
    @Volatile
    var pauseUntilMillis = 0L
    val lock = Any()
    val autoShowQueue = ArrayDeque<Any>()
}

/** The service handles that are open. */
class ServiceHandles {
    val open = HashSet<ServiceHandle>()

    /** Marks the handle open or closed; a closed handle that is to be told hears onClosed. */
    fun setOpen(handle: ServiceHandle, open: Boolean, notify: Boolean) {
        synchronized(this.open) { if (open) this.open.add(handle) else this.open.remove(handle) }
        if (!open && notify) handle.onClosed()
    }
}
