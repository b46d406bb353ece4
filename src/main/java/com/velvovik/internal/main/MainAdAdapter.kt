/*
 * Turns a settings JSON into a manager for one app id, starts each distinct network's adapter, and
 * builds a mediation agent for each content from the configured entries and prices. start parses
 * the settings, registers the manager by id, makes it current, and only then starts the networks.
 * Each network reports back through the companion's onNetworkInitialized, which goes to the
 * current manager, and the pendingNetworks counter finishes init when it reaches zero. createAgent
 * reads the same settings to split entries into bidding units and a price-sorted waterfall.
 */
package com.velvovik.internal.main

import android.app.Application
import android.util.Log
import com.velvovik.internal.bidding.BidAd
import com.velvovik.internal.bidding.BidSession
import com.velvovik.internal.bidding.ExpiringBidUnit
import com.velvovik.internal.bidding.RtbBidUnit
import com.velvovik.internal.bidding.source.OpenRtbRequestSource
import com.velvovik.internal.bidding.source.PubMaticBidRequest
import com.velvovik.internal.content.AdSourceSettings
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ActionRunnable
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.AdapterStatus
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.MediationInitInfo
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.AdExecutor
import json.JsonUtils
import logging.Logger
import models.FlutterInitInfo
import org.json.JSONObject
import settings.AppHolder

/**
 * The SDK's manager of one app id: its settings, its networks' start, and the mediation agent
 * each content loads through.
 */
class MainAdAdapter(val id: String, val settings: AdapterSettings, val config: AdSettings) : AdAgent {
    val manager: MainAdAdapter get() = this
    val factory: MainAdAdapter get() = this

    override val logTag: String get() = "CAS $id"

    /** Waiting for the init result; dropped after a successful init. */
    var initListeners: MutableList<InitListener>? = ArrayList()
    var mediationInitInfo: MediationInitInfo? = null
    var initError: String? = null

    @Volatile
    private var initialized = false
    private var pendingNetworks = 0

    fun isInitialized() = initialized

    /** The agent of one content's loads: its format's bidding units and waterfall from the settings. */
    fun createAgent(request: ContentAdRequest): MediationAgent {
        val format = request.format
        // This is null when the settings have no price row for this format, and then every non-bid
        // entry is skipped at the price lookup, which leaves the waterfall empty.
        val prices = settings.prices.getOrNull(format.index)
        val bids = ArrayList<BidAd>()
        val units = ArrayList<AdUnit>()
        settings.networks.forEachIndexed { index, entry ->
            val serverBid = entry.network.sourceId == 28 || entry.getString("endpoint") != null
            // Server-bid entries are kept even when their network's adapter is not integrated, and
            // resolveStatus(false) checks without storing a newly created adapter.
            if (!serverBid && entry.network.resolveStatus(false) == AdapterStatus.NotIntegrated) return@forEachIndexed
            // A "Core" load comes from another mediation's line item: its own "Core" entries would load it again.
            if (request.tag == "Core" && entry.label.startsWith("Core")) return@forEachIndexed
            if (entry.label.startsWith("Bid")) {
                bids.add(createBidUnit(entry, format, request.casId))
            } else {
                // Prices are indexed by the entry's position in settings.networks, so the index
                // must come from the unfiltered list, which forEachIndexed keeps even when earlier
                // entries are skipped.
                val price = prices?.getOrNull(index) ?: return@forEachIndexed
                // Each unit gets a request of its own, so its network, price and params are not
                // shared with other units.
                val base = if (format.isBanner) BannerRequest2(format, request.casId) else ContentAdRequest(format, request.casId)
                units.add(AdUnit(entry, unitRequest(base, entry, price.toDouble())))
            }
        }
        // Highest price first; the settings' order among equal prices.
        units.sortByDescending { it.request.price }
        return MediationAgent(format, BidSession(bids.toTypedArray(), 0), Waterfall(units.toTypedArray(), true), 0, false)
    }

    private fun unitRequest(unit: ContentAdRequest, entry: MediationNetwork, price: Double): ContentAdRequest {
        unit.network = entry
        unit.price = price
        unit.adapterId = id
        // The params are copied into a new HashMap, so a unit can change its own map without
        // touching the entry's.
        unit.params = entry.params?.let { HashMap(it) }
        // Without a "unit_id", the content's casId serves as the network's unit id.
        unit.unitId = entry.getString("unit_id") ?: unit.casId
        return unit
    }

    /** A network's bid: PubMatic and any entry with an endpoint bid by OpenRTB, the others on the device. */
    private fun createBidUnit(entry: MediationNetwork, format: AdFormat, casId: String): BidAd {
        // Bid units are built with price 0.0 rather than a waterfall price.
        val request = unitRequest(RtbBidUnit(format, casId), entry, 0.0)
        val endpoint = entry.getString("endpoint")
        return when {
            entry.network.sourceId == 28 -> PubMaticBidRequest(entry, request, entry.network.sourceSettings())
            endpoint != null ->
                OpenRtbRequestSource(entry, request, endpoint, entry.getInt(5, "ortb_minor"), entry.getInt(0, "variant"))
            else -> ExpiringBidUnit(entry, request)
        }
    }

    private fun startNetworks(app: Application) {
        // Several entries may share one network, so distinct() starts each adapter once and the
        // counter counts networks, not entries.
        val networks = settings.networks.map { it.network }.distinct()
        // The count is set before any adapter starts, because the callback can run synchronously,
        // as the NotIntegrated branch below shows, and would decrement it.
        synchronized(this) { pendingNetworks = networks.size }
        // With no networks no callback would ever arrive, so init finishes here.
        if (networks.isEmpty()) finishInit()
        for (network in networks) {
            val status = network.resolveStatus(true)
            if (status == AdapterStatus.NotIntegrated) {
                // A network without its adapter still counts down, through the current manager
                // that start set just before, so init does not wait on it.
                onNetworkInitialized(network, null)
                continue
            }
            val adapter = network.getAdapter(true)
            adapter.status = AdapterStatus.Initializing
            try {
                adapter.initialize(app)
            } catch (e: Throwable) {
                Logger.log(this, "${network.name} init failed " + Log.getStackTraceString(e), Log.ERROR)
                // A throwing initialize is passed to the adapter's onInitialized with code 7
                // rather than escaping, so the remaining networks still start.
                adapter.onInitialized(errors.AdError2(7, e.toString()))
            }
        }
    }

    private fun onNetworkReady(network: AdNetwork, adapter: SdkAdapter?) {
        val status = adapter?.status ?: AdapterStatus.NotIntegrated
        val version = adapter?.getSDKVersion()?.let { " SDK $it" } ?: ""
        val error = adapter?.initError?.let { ": $it" } ?: ""
        Logger.log(this, "Network ${network.name}: $status$version$error", Log.INFO)
        // The decrement and the test run under one lock, so among concurrent callbacks only the
        // one that reaches zero finishes init.
        val done = synchronized(this) { --pendingNetworks == 0 }
        if (done) finishInit()
    }

    private fun finishInit() {
        // Returns early once init has finished, so a later call does not rebuild mediationInitInfo
        // or post again.
        if (initialized) return
        mediationInitInfo = MediationInitInfo(config.initData, config.level)
        initialized = true
        Logger.log(this, "Initialized with ${settings.networks.size} mediation entries", Log.INFO)
        AdExecutor.runOnUI(ActionRunnable(this, 5))
    }

    /** A waiting init callback: it keeps the last result, and pendingResult gets it once. */
    class InitListener(var pendingResult: InitResult?) {
        val holder: InitListener get() = this
        var initInfo: FlutterInitInfo? = null
    }

    fun interface InitResult {
        fun success(value: Any?)
    }

    companion object {
        private val managers = HashMap<String, MainAdAdapter>()

        @Volatile
        var current: MainAdAdapter? = null

        /** The manager of the id; the started one for null. */
        fun find(id: String?): MainAdAdapter? = if (id == null) current else synchronized(managers) { managers[id] } ?: current

        /** Starts the SDK from its shipped settings (res/raw/cas_settings.json). */
        fun start(app: Application) {
            // Reads the whole raw resource as text; a missing file or malformed JSON throws from
            // here or from the JSONObject constructor.
            val text = app.resources.openRawResource(R.raw.cas_settings).bufferedReader().use { it.readText() }
            start(app, JSONObject(text))
        }

        /** Starts the SDK with the given settings. */
        fun start(app: Application, settings: JSONObject): MainAdAdapter {
            val manager = parse(settings)
            // A later start with the same id replaces the earlier manager, and current always
            // becomes the newest manager, which is where network callbacks go.
            synchronized(managers) { managers[manager.id] = manager }
            current = manager
            Logger.log(manager, "Start SDK ${AdNetwork.SDK_VERSION} with ${manager.settings.networks.size} networks", Log.INFO)
            manager.startNetworks(app)
            return manager
        }

        /** Reads the settings: the app id, switches, sources, networks and their prices per format. */
        fun parse(json: JSONObject): MainAdAdapter {
            val id = json.optString("id")
            // Parsing writes process-wide state (the debug and test switches, the casId, the
            // refresh level, each network's source settings and the app settings) before the
            // manager exists.
            ServiceLocator.debugMode = json.optBoolean("debug")
            ServiceLocator.testMode = json.optBoolean("test")
            AppHolder.settings.casId = id
            if (json.has("bannerRefresh")) AppHolder.settings.defaultRefreshLevel = json.optInt("bannerRefresh")
            json.optJSONObject("sources")?.let { sources ->
                for (name in sources.keys()) {
                    val network = networks.NetworkFactory.byName(name) ?: continue
                    network.settings = AdSourceSettings(JsonUtils.toHashMap(sources.getJSONObject(name)), network.sourceId)
                }
            }
            val list = json.optJSONArray("networks")
            // A missing "networks" array gives zero entries, so list!! is only evaluated when the
            // length is above zero.
            val entries = Array(list?.length() ?: 0) { MediationNetwork(list!!.getJSONObject(it)) }
            val priceJson = json.optJSONObject("prices")
            val formatSettings = arrayOfNulls<Any?>(AdFormat.values().size)
            val prices = Array<Array<Float?>?>(AdFormat.values().size) { index ->
                val format = AdFormat.values()[index]
                // A format with no price row leaves both its price slot and its formatSettings
                // slot null.
                val row = priceJson?.optJSONArray(format.label) ?: return@Array null
                formatSettings[index] = row
                // Rows are read up to entries.size, and isNull is true past the row's end, so a
                // row [1.5, null] with three entries gives 1.5, null, null.
                Array(entries.size) { i -> if (row.isNull(i)) null else row.optDouble(i).toFloat() }
            }
            val adapterSettings = AdapterSettings(id, entries, prices, json.optInt("bannerRefresh", -1))
            val adSettings = AdSettings(formatSettings, json.optString("directUnitId").ifEmpty { null },
                json.optInt("level"), json.opt("initData"))
            ServiceLocator.appSettings = adSettings
            return MainAdAdapter(id, adapterSettings, adSettings)
        }

        /** Called when a network's adapter has started (or failed to). */
        fun onNetworkInitialized(network: AdNetwork, adapter: SdkAdapter?) {
            // Callbacks go to whichever manager is current, not necessarily the one that started
            // the network, and they are dropped when there is no current manager.
            current?.onNetworkReady(network, adapter)
        }
    }
}
