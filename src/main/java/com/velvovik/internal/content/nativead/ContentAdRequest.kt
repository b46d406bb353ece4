package com.velvovik.internal.content.nativead

import ads.AdSize
import android.app.Activity
import android.util.Log
import com.velvovik.adapters.exchange.rendering.video.DispatchTask
import com.velvovik.internal.bidding.NetworkBidAd
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.AppInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.MediationAdapter
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequestInfo
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidRequest
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.mediation.core.UIAdLoader
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import errors.AdError2
import logging.Logger
import settings.AppHolder
import java.lang.ref.WeakReference

/**
 * One load: what to load (format, unit, price, bid markup, the network entry) and where the result
 * goes (the load listener: a content, a mediation unit or a bridge). A unit's request loads from
 * its network's adapter; run() is the load's timeout.
 */
open class ContentAdRequest(format: AdFormat, casId: String) : BaseRequest(null), FullscreenRequest,
    NativeRequest, AdCallback, AdRequestInfo, Runnable, AdAgent {

    final override var format: AdFormat = format
    var casId: String = casId
    override var unitId: String = casId

    /** The price: a unit's floor, a bid's price, a content's request floor. */
    @Volatile
    var price = 0.0
    var bidPrice: Double
        get() = price
        set(value) {
            price = value
        }
    var floorPrice: Double
        get() = price
        set(value) {
            price = value
        }
    override var costPerMille: Double
        get() = price
        set(value) {
            price = value
        }
    val bidFloor: Double get() = price
    val instanceId: String get() = unitId

    @Volatile
    override var bidResponse: String? = null
    var bidMarkup: String?
        get() = bidResponse
        set(value) {
            bidResponse = value
        }

    /** The bid markup and the price under the names the network folders read. */
    val bidPayload: String? get() = bidResponse
    val bidAd: String? get() = bidResponse
    val cpm: Double get() = price
    val slotId: String get() = unitId

    /** The network entry this request loads from. */
    var network: MediationNetwork? = null
    var mediationNetwork: MediationNetwork?
        get() = network
        set(value) {
            network = value
        }

    var requestTime = 0L
    var adType: Int get() = format.index
        set(value) {}
    var gpid: String? = null
    /** Who asked for the load ("Core" loads are never postponed). */
    var tag = ""
    val requestSource: String get() = tag
    var placement = ""
    var extras: Any? = null
    /** The unit path a direct load uses. */
    var controller: String? = null
    var refreshInterval = -1
    var priceAccuracy = false
    var bestLevel = -1
    val loadOptions: Int get() = 1

    private var listener: MediationAdapter? = null
    private var content: WeakReference<AdContentBase>? = null
    private var main: WeakReference<ContentAdRequest>? = null
    @Volatile
    private var loading = false
    @Volatile
    private var collectingSignals = false

    override val logTag: String
        get() = (listener?.logTag ?: format.label) + (network?.let { " > " + it.buildName() } ?: "")

    override val info: AdRequestInfo get() = this
    override val id: String get() = network?.network?.name ?: casId

    open val services: AppInfo get() = ServiceLocator.appInfo
    val config: AppInfo get() = services

    /** The adapter of this request's network. */
    val adapter: SdkAdapter? get() = network?.network?.getAdapter(true)
    val sdkAdapter: SdkAdapter? get() = adapter

    override fun getUnitLabel(): String = adapterName

    override fun getParam(key: String): String? = super<BaseRequest>.getParam(key)

    override fun getString(key: String): String? = super<BaseRequest>.getString(key)

    /** The same request for a cached result: same format. */
    open fun isSameRequest(request: ContentAdRequest): Boolean = request.format == format

    fun isSizeCompatible(request: ContentAdRequest) = isSameRequest(request)

    /** Takes what the main request asks for (format, placement, source); keeps its own unit and price. */
    open fun copyFrom(request: ContentAdRequest) {
        format = request.format
        casId = request.casId
        placement = request.placement
        gpid = request.gpid
        tag = request.tag
        adapterId = request.adapterId
        priceAccuracy = request.priceAccuracy
        request.controller?.let { unitId = it }
        main = WeakReference(request)
    }

    fun applyParams(request: ContentAdRequest) = copyFrom(request)

    fun attachMain(request: ContentAdRequest) = copyFrom(request)

    /** The listener of this load's result. */
    fun setListener(listener: MediationAdapter?) {
        this.listener = listener
    }

    fun attachBid(listener: MediationAdapter) = setListener(listener)

    fun setLoadListener(listener: MediationAdapter) = setListener(listener)

    fun attachBidRequest(listener: MediationAdapter) {
        setListener(listener)
        loading = true
    }

    fun findAdapterListener(): MediationAdapter? = listener

    fun setContent(content: Any?) {
        this.content = (content as? AdContentBase)?.let { WeakReference(it) }
    }

    fun startTimer() {
        requestTime = System.currentTimeMillis()
        loading = true
    }

    fun start() = startTimer()

    fun elapsedTime(): Long = if (requestTime == 0L) 0L else System.currentTimeMillis() - requestTime

    fun loadDuration(): Long = elapsedTime()

    /**
     * Starts this load: a request of a network bid collects the network's bid token first (the
     * bid then goes out with it); any other loads its ad from the network.
     */
    fun load() {
        startTimer()
        val bid = listener
        if (bid is NetworkBidAd) {
            val adapter = adapter
            if (adapter == null || this !is BidRequest) {
                bid.applySignalData("")
                return
            }
            collectingSignals = true
            try {
                adapter.collectSignals(this)
            } catch (e: Throwable) {
                fail(ContentException("Collect signals failed", e))
            }
            return
        }
        // A request of no network entry (a "Core" bridge's) runs the whole mediation of its manager.
        if (network == null) return MainAdAdapter.find(adapterId)?.createAgent(this)?.loadAd(this) ?: fail(AdError2.NOT_INITIALIZED)
        AdExecutor.execute(ActionRunnable(this, 2))
    }

    fun startLoad() = load()

    fun process() = load()

    /** Asks the network's adapter for a loader for this request and starts it. */
    fun loadSourceAd() {
        val adapter = adapter
        if (adapter == null) {
            fail(AdError2(10, "No network to load from"))
            return
        }
        val loader = fetchBid(adapter) ?: return
        listener?.onAdLoadBegin(this, loader)
        when (loader) {
            is UIAdLoader -> AdExecutor.runOnUI(DispatchTask(11, loader, this))
            is AdLoader2 -> loader.loadAd(this)
        }
    }

    /** The network's loader for this request. */
    open fun fetchBid(adapter: SdkAdapter): CreativeInfo? = adapter.createLoader(this)

    open fun setBidToken(token: String) {
        val bid = listener
        if (collectingSignals && bid is NetworkBidAd) {
            collectingSignals = false
            bid.applySignalData(token)
        }
    }

    /** The timeout: a load still running ends with TIMEOUT. */
    override fun run() {
        if (loading) fail(AdError2.TIMEOUT)
    }

    /** Ends the load: the ad (a won bid keeps the load going) or the error goes to the listener. */
    open fun setLoadResult(ad: MediationAd?, error: AdError2?) {
        if (!loading) {
            if (ad != null) Logger.log(this, ad.sourceName + ": Result after the load ended", Log.DEBUG)
            return
        }
        val listener = listener
        if (ad != null) {
            if (ad !is BidAd && listener is AdContentBase) applyWonBid(ad)
            // A won bid delivered to a content keeps its load going until its ad is loaded.
            if (ad !is BidAd || ad === listener) loading = false
            listener?.onAdLoadSuccess(this, ad)
        } else {
            loading = false
            val failure = error ?: AdError2.NO_FILL
            if (collectingSignals && listener is NetworkBidAd) {
                collectingSignals = false
                listener.handleSignalError(failure)
            } else {
                listener?.onAdLoadFailure(this, failure)
            }
        }
    }

    /**
     * A content's ad of a won bid (the bid handed its price, network and unit to this request) takes
     * what it lacks of them, as a waterfall unit fills its ad, with the bid's creative and exact
     * precision (an estimated price stays estimated); the billing request goes with the ad, sent at
     * its impression.
     */
    private fun applyWonBid(ad: MediationAd) {
        val billing = params?.remove("cas_bid_bill")
        val creativeId = params?.remove("cas_bid_crid")
        if (price <= 0.0) return
        if (ad.costPerMille <= 0.0) ad.costPerMille = price
        network?.let { if (ad.sourceId == 32) ad.sourceId = it.network.sourceId }
        if (ad.unitId.isNullOrEmpty()) ad.unitId = unitId
        if (ad.creativeId == null) ad.creativeId = creativeId as String?
        if (ad.revenuePrecision != 3) ad.revenuePrecision = 1
        if (billing != null) (ad.extras as? BaseRequest ?: BaseRequest(null).also { ad.extras = it }).putParam(billing, "cas_bid_bill")
    }

    fun completeLoad(ad: MediationAd?, error: AdError2?) = setLoadResult(ad, error)

    fun setAd(ad: MediationAd?, error: AdError2?) = setLoadResult(ad, error)

    fun onBidReady(ad: MediationAd?, error: AdError2?) = setLoadResult(ad, error)

    fun onAdLoaded(ad: MediationAd, unitRequest: ContentAdRequest?) = setLoadResult(ad, null)

    fun onSuccess(ad: MediationAd) = setLoadResult(ad, null)

    fun onAdFailed(error: AdError2) = setLoadResult(null, error)

    /** A load dropped without a result. */
    fun finish(ad: MediationAd?, error: AdError2?) {
        if (ad != null || error != null) {
            setLoadResult(ad, error)
            return
        }
        loading = false
        content?.get()?.isLoading = false
    }

    /** A won bid: loads its ad from the bid's network. */
    fun finish() {
        loading = true
        AdExecutor.execute(ActionRunnable(this, 2))
    }

    override fun fail(error: AdError2) = setLoadResult(null, error)

    fun onLoadError(error: AdError2) = fail(error)

    fun setLoadError(error: AdError2) = fail(error)

    override fun onAdReady(ad: RewardedAdapter) = setLoadResult(ad, null)

    override fun onNativeAdLoaded(ad: MediationNativeAd) = setLoadResult(ad, null)

    fun sendAd(ad: MediationNativeAd) = setLoadResult(ad, null)

    fun setNativeAd(ad: MediationNativeAd) = setLoadResult(ad, null)

    override fun onContentLoaded(ad: MediationAd) = setLoadResult(ad, null)

    override fun onSourceReady() {
        AdExecutor.execute(ActionRunnable(this, 2))
    }

    /** The Activity of the content, else the resumed one. */
    override fun getActivity(): Activity? =
        (content?.get()?.context as? Activity) ?: main?.get()?.getActivity() ?: ServiceLocator.contextService.getActivity()

    override fun setAdSize(size: AdSize) {}

    fun getClickURL(): String? = getString("cas_click_url")

    /** Tells the content of a failed load. */
    fun notifyFailure(content: AdContentBase, error: AdError2?) {
        if (error != null) AdExecutor.runOnUiThread { content.onLoadFailed(error) }
    }

    override fun toString(): String = logTag

    /** The markup a won bid loads from, under the names the network loaders use. */
    val adString: String? get() = bidResponse
    val bid: String? get() = bidResponse
    val markup: String? get() = bidResponse
    val bidToken: String? get() = bidResponse
    val biddingResult: String? get() = bidResponse
    val formatInfo: AdFormat get() = format
    val adFormat: AdFormat get() = format
    /** The request's kind: its class name (a bid unit's request has "Bid" in it). */
    fun typeName(): String = javaClass.simpleName
    /** The label of the network entry ("Core…" entries carry this SDK's line items in the network). */
    val adapterName: String get() = network?.label ?: ""
    val configId: String get() = adapterName
    /** The network id of the ad this request loads (33: this SDK's own mediation). */
    private var sourceId = 33
    var adChoicesPlacement = 1
    val adOptionsPosition: Int get() = adChoicesPlacement
    var startMuted = AppHolder.settings.muteVideo

    fun isMuted() = startMuted
    /** The app's placement of the ad, as a network's ad tag. */
    val adTag: String? get() = placement.ifEmpty { null }
    fun placementId() = unitId
    fun extra(key: String) = getExtra(key)
    fun setSourceId(id: Int) {
        sourceId = id
    }
    fun setExtra(value: Any, key: String) = putParam(value, key)
    fun setQuery(query: String) = setBidToken(query)
    fun onFailure(error: AdError2) = fail(error)
    fun onError(error: AdError2) = fail(error)
    fun onBidLoaded(ad: MediationAd?, error: AdError2?) = setLoadResult(ad, error)
    /** A bid's result from a network's callback, delivered after that callback has returned. */
    fun reportBidResult(ad: MediationAd?, error: AdError2?) = AdExecutor.postOnUiThread { setLoadResult(ad, error) }
    fun startLoading() = finish()

    /** A new load of the same unit and network, for another listener. */
    fun asContentRequest() = createCopy()
    fun createCopy(): ContentAdRequest = (if (this is BannerRequest2) BannerRequest2(format, casId) else ContentAdRequest(format, casId)).also {
        it.copyFrom(this)
        it.network = network
        it.unitId = unitId
        it.params = params
        it.price = price
    }
}
