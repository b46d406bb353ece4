/*
 * Runs one server-side bid for a network: requestBid resets state and either reuses cached signal
 * data or has the request load signals, then applySignalData posts a JSON body to endpoint in the
 * background and parseResponse turns the HTTP reply into either onBidReady or a failure. After the
 * auction, loadAdContent (win) or noticeLoss (loss) fires the bid's tracking URLs and calls reset.
 * The bid, auctionId, signalData, expireTime and the request's bidMarkup and bidPrice are shared
 * by these steps and cleared together by reset. When the adapter config enables bid_track, each
 * stage also posts an analytics event.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.bidding.source.BidSource
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.http.TrackingRequest
import com.velvovik.internal.main.AdContentFactory
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.core.AdLoadRequest
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.base.AdExecutor
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import http.HttpRequests
import logging.Logger
import analytics.BidHelpers
import errors.AdError2
import networks.NetworkFactory

/**
 * An empty endpoint makes requestBid fail at once with error code 10.
 */
abstract class NetworkBidAd(
    data: MediationNetwork,
    request: ContentAdRequest,
    val endpoint: String
) : BidAd(data, request) {

    /**
     * Stays null until a response parses into a bid; while it is null, noticeLoss does nothing and
     * loadAdContent sends no nurl or burl.
     */
    var bid: BidResult? = null
    var auctionId = ""
    var signalData = ""
    /**
     * Maps an empty signal string to null.
     */
    val buyerData: String? get() = signalData.ifEmpty { null }

    /**
     * Runs on the background task posted by applySignalData; any exception it throws goes to
     * handleError.
     */
    @Throws(JSONException::class)
    abstract fun buildRequestBody(): String

    open fun parseResponse(response: Response) {
        try {
            // The body is read before the status check so that it can be quoted in the error
            // message for unexpected codes.
            val str = HttpRequests.readBody(response)
            val code = response.code
            if (code == 204) {
                request.fail(AdError2.NO_FILL)
                return
            }

            if (code == 200) {
                if (str.isNullOrEmpty()) {
                    Logger.log(this, "Bid Response with empty json body", Log.VERBOSE)
                    request.fail(AdError2.NO_FILL)
                    return
                }

                BidHelpers.log(this, "Response", str)

                // A top-level value that is not a JSON object throws ClassCastException, which the
                // catch below turns into a ContentException.
                val json = JSONTokener(str).nextValue() as JSONObject
                val bid = BidHelpers.parseBid(auctionId, json)
                if (bid == null) {
                    // OpenRTB no-bid reason codes
                    val reason = json.optInt("nbr")
                    val desc = when (reason) {
                        1 -> "Technical Error"
                        2 -> "Invalid Request"
                        3 -> "Known Web Spider"
                        4 -> "Suspected Non-Human Traffic"
                        5 -> "Cloud, Data center, or Proxy IP"
                        6 -> "Unsupported Device"
                        7 -> "Blocked Publisher or Site"
                        8 -> "Unmatched User"
                        9 -> "Daily Reader Cap Met"
                        10 -> "Daily Domain Cap Met"
                        else -> "No bid"
                    }
                    request.fail(AdError2(0, desc))
                    return
                }
                val currency = bid.currency
                // The bid is stored before the price and markup checks so that failBid's loss
                // notice can still send the bid's lurl.
                this.bid = bid
                request.bidPrice = bid.price
                // Prices below 0.001 count as missing; debug builds force 1.0 so the flow can
                // continue.
                if (request.bidPrice < 0.001) {
                    if (ServiceLocator.isDebugBuild()) {
                        request.bidPrice = 1.0
                    } else {
                        failBid(9)
                        return
                    }
                }
                // The raw body is handed on so that subclasses can take the markup from outside
                // the parsed bid.
                val markup = resolveMarkup(bid, str)
                request.bidMarkup = markup
                if (!markup.isNullOrEmpty()) {
                    // An empty currency is accepted; the currency is checked only once markup
                    // exists, so a bid without markup fails with reason 7 whatever its currency
                    // is.
                    if (currency.isNotEmpty() && currency != "USD") {
                        failBid(10)
                        return
                    }
                    // A response handled at t ms becomes stale at t + 300000 ms.
                    expireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
                    request.onBidReady(this, null)
                } else failBid(7)
                return
            }
            // Any 4xx code maps to error code 10; every other code (for example 302 or 500) maps
            // to 0.
            val errorCode = if (code in 400..499) 10 else 0
            request.fail(AdError2(errorCode, "Invalid Bid request $code $str"))
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    /**
     * An empty markup string becomes null, which parseResponse treats as missing markup.
     */
    open fun getAdMarkup(bid: BidResult): String? {
        val value = bid.markup
        return if (value.isEmpty()) null else value
    }

    open fun resolveMarkup(bid: BidResult, body: String?): String? {
        return getAdMarkup(bid)
    }

    fun handleError(t: Throwable) {
        if (ServiceLocator.isLogEnabled() && t is IOException) {
            Logger.log(this, "(D) Network error ${Log.getStackTraceString(t)}", Log.DEBUG)
        }
        // The specific exception types must come before the general IOException branch;
        // SocketTimeoutException is an InterruptedIOException, so it maps to UNKNOWN, and any
        // non-IO failure is wrapped in a ContentException.
        val error = when (t) {
            is UnknownHostException,
            is ConnectException,
            is ConnectionShutdownException,
            is InterruptedIOException,
            is TimeoutException -> AdError2.UNKNOWN
            is SSLException,
            is NoRouteToHostException -> AdError2(0, t.javaClass.simpleName)
            is IOException -> AdError2(0, t.toString())
            else -> ContentException("Fetch bid failed", t)
        }
        request.fail(error)
    }

    /**
     * Here an expireTime of 0 counts as expired, whereas expireIfStale treats 0 as still valid.
     */
    final override fun isExpired(): Boolean {
        return expireTime == 0L || expireTime < System.currentTimeMillis()
                || request.bidMarkup == null
    }

    /**
     * Returns true while markup exists, the ad is not destroyed, and expireTime is 0 or in the
     * future; once it lapses, the listener is told and a loss notice with reason 2 is sent, which
     * also resets the state.
     */
    final override fun expireIfStale(): Boolean {
        if (request.bidMarkup != null && !isDestroyed()) {
            if (expireTime == 0L || expireTime > System.currentTimeMillis()) {
                return true
            }
            try {
                // A throwing listener is only logged, so the loss notice below is still sent.
                getListener()?.onAdExpired(this)
            } catch (e: Throwable) {
                Logger.log(this, "Expire " + Log.getStackTraceString(e), Log.ERROR)
            }
            noticeLoss(2, 0.0, 33)
        }
        return false
    }

    /**
     * Precision is fixed at 1, and the setter ignores any value it is given.
     */
    final override fun getRevenuePrecision(): Int {
        return 1
    }

    final override fun setRevenuePrecision(value: Int) {
    }

    override fun getCreativeId(): String? {
        // Taken from the crid field of the bid JSON; it is null before a bid exists.
        return bid?.json?.opt("crid")?.toString()
    }

    override fun setCreativeId(value: String?) {
    }

    /**
     * Returns false only when this object is also a BidSource.
     */
    open fun isDirectBid() : Boolean {
        return (this !is BidSource)
    }

    /**
     * Example: with clearingPrice 0 and priceFloor 1.2, the clearing price becomes 1.2 and
     * winSource becomes winSdk; with priceFloor 0 and bidPrice 2.50, the check at the next step
     * sets it to 2.00.
     */
    override fun loadAdContent(adMarkup: AdRequest2, priceFloor: Double, winSdk: Int) {
        if (clearingPrice < priceFloor) {
            clearingPrice = priceFloor
            winSource = winSdk
        }
        status = 10

        if (clearingPrice < 0.0001) clearingPrice = request.bidPrice * 0.8

        if (Logger.isLoggable(this, Log.DEBUG)) {
            val bidPrice = "\$" + ServiceLocator.priceFormat.format(request.bidPrice)
            val finalPrice = "\$" + ServiceLocator.priceFormat.format(clearingPrice)
            val winName = NetworkFactory.find(winSource).name
            Logger.log(this, "Won notice $bidPrice, clearing price $finalPrice from $winName", Log.DEBUG)
        }

        bid?.let {
            // The win URL fires immediately, while the billing URL is only handed to adMarkup
            // under a tracking key.
            val nurl = it.format("nurl", it.price, clearingPrice, "")
            if (nurl != null) {
                // This local request shadows the ad's request only inside the if block; the
                // request used further down is the ad's own.
                val request = newRequestBuilder(nurl)
                TrackingRequest(request, this).run()
            }
            val burl = it.format("burl", it.price, clearingPrice, "")
            if (burl != null) {
                Logger.log(this, "Create billing url: $burl", Log.VERBOSE)
                val request = newRequestBuilder(burl)
                val billing = TrackingRequest(request, this)
                (adMarkup as ContentRequest).track(billing, "cas_bid_bill")
            }
            (adMarkup as ContentRequest).track(getCreativeId(), "cas_bid_crid")

            request.bidMarkup?.let { markup ->
                adMarkup as ContentAdRequest
                // The markup is copied into adMarkup before reset, at the end, clears
                // request.bidMarkup.
                adMarkup.bidMarkup = it.resolve(markup, request.bidPrice, priceFloor, "")
                adMarkup.bidPrice = request.bidPrice
            }
        }
        (adMarkup as ContentRequest).track(auctionId, "cas_bid_auction_id")
        if (isBidTrackingEnabled()) {
            AdContentFactory.createEvent(19, request.adType)?.also {
                it.bind(request)
                AdExecutor.execute(it)
            }
        }
        // adMarkup must be a ContentAdRequest; the casts throw otherwise.
        adMarkup as ContentAdRequest
        adMarkup.mediationNetwork = mediation
        // The won ad loads from the bid's entry: its unit.
        adMarkup.unitId = request.unitId
        // load_timeout is in seconds with a default of 50, which gives a 50000 ms timeout.
        val timeout = mediation.network.sourceSettings()
                .getInt(50, "load_timeout") * 1000
        // The load starts, its timeout is scheduled, then finish is called, and only after that is
        // the bid state reset.
        adMarkup.start()
        AdExecutor.schedule(timeout, adMarkup)
        adMarkup.finish()
        reset()
    }

    /**
     * Does nothing when no bid was parsed or the ad is destroyed; otherwise price fills both price
     * slots of the lurl and result fills the reason slot.
     */
    override fun noticeLoss(result: Int, price: Double, winSdk: Int) {
        val bid = this.bid ?: return
        if (isDestroyed()) {
            Logger.log(this, "Operation Notice Loss not applied", Log.DEBUG)
            return
        }
        if (Logger.isLoggable(this, Log.DEBUG)) {
            val reason = StringBuilder("Loss notice reason ")
                .append(result).append(", won ")
            val name = NetworkFactory.find(winSdk).name
            reason.append(name).append(':')
                .append("\$" + ServiceLocator.priceFormat.format(price))
            Logger.log(this, reason.toString(), Log.DEBUG)
        }
        val url = bid.format("lurl", price, price, result.toString())
        if (url != null) {
            TrackingRequest(newRequestBuilder(url), this).run()
        }
        if (isBidTrackingEnabled()) {
            AdContentFactory.createEvent(20, request.adType)?.also {
                it.bind(request)
                AdExecutor.execute(it)
            }
        }
        reset()
    }

    /** The media type of the bid request body. */
    val mediaType get() = "application/json".toMediaType()

    /**
     * The device user agent and country code headers are added only when those values are known.
     */
    open fun newRequestBuilder(url: String): Request.Builder {
        val builder = Request.Builder()
                .url(url)
                .header("User-Agent", "AdsSdk/4.5 (+https://sdk.example/mediation)")
        ServiceLocator.deviceInfo.userAgent?.let { builder.addHeader("X-Device-User-Agent", it) }
        ServiceLocator.geoInfo.countryCode?.let { builder.addHeader("X-Country-Code", it) }
        return builder
    }

    /**
     * The pending request and the old bid are cleared first; an empty endpoint fails before the
     * price or auction id is stored.
     */
    final override fun requestBid(mainRequest: ContentAdRequest, id: String, price: Double) {
        pendingRequest = null
        bid = null
        status = 10
        if (endpoint.isEmpty()) {
            onAdLoadFailure(request, AdError2(10, "Endpoint not set"))
            return
        }
        request.bidPrice = price
        auctionId = id
        request.attachMain(mainRequest)

        if (isBidTrackingEnabled()) {
            AdContentFactory.createEvent(17, request.adType)?.also {
                it.bind(request)
                it.run()
            }
        }

        // Cached signals are reused only when they are non-empty and cache_signals is 1; otherwise
        // they are cleared and the request is told to load fresh signals with this bid attached.
        if (signalData.length > 0 && mediation.network.sourceSettings().getInt(0, "cache_signals")
                == 1) {
            Logger.log(this, "Apply signal data from cache", Log.VERBOSE)
            applySignalData(signalData)
        } else {
            signalData = ""
            request.attachBid(this)
            request.load()
        }
    }

    /**
     * Posts a latency event when tracking is on, then clears ad after the superclass has handled
     * it.
     */
    final override fun onAdLoadSuccess(request: AdLoadRequest, ad: MediationAd) {
        if (isBidTrackingEnabled()) {
            val content = this.request
            AdContentFactory.createEvent(18, content.adType)?.also {
                it.bind(content)
                val latency = content.elapsedTime()
                val body = it.body as JsonBodyWriter
                body.name("latency")
                body.value(latency)
                AdExecutor.execute(it)
            }
        }
        super.onAdLoadSuccess(request, ad)
        this.ad = null
    }

    /**
     * After this, request.bidMarkup is null, so expireIfStale returns false until a new bid
     * arrives.
     */
    final override fun reset() {
        expireTime = 0L
        auctionId = ""
        signalData = ""
        bid = null
        request.bidMarkup = null
        request.bidPrice = 0.0
        super.reset()
    }

    /**
     * Accepts an empty string, which handleSignalError uses to bid without signals; requestTime is
     * set before the request is posted.
     */
    open fun applySignalData(signalData: String) {
        this.signalData = signalData
        request.attachBidRequest(this)
        request.requestTime = System.currentTimeMillis()

        // Sends the bid request in the background
        AdExecutor.post {
            try {
                val bidRequestBody = buildRequestBody()
                val requestBuilder = newRequestBuilder(endpoint)
                        .post(bidRequestBody.toRequestBody(mediaType))
                // parseResponse receives the reply, so every result, including errors from
                // retries, goes back through its failure paths.
                HttpRequests.asyncWithRetry(requestBuilder, this@NetworkBidAd, ::parseResponse).send()
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    /**
     * Only errors with code 0 can fall back to empty signals; for config types 15 and 25 the
     * empty_signals default is 1, so with no key set they bid anyway.
     */
    fun handleSignalError(error: AdError2) {
        if (error.code == 0) {
            val config = mediation.network.sourceSettings()
            val type = config.type
            if (config.getInt(
                            if (type != 15 && type != 25) 0 else 1, "empty_signals"
                    ) == 1) {
                Logger.log(this, "Apply empty signal data", Log.VERBOSE)
                applySignalData("")
                return
            }
        }
        onAdLoadFailure(request, error)
    }

    fun isBidTrackingEnabled(): Boolean {
        val adapter = request.sdkAdapter
        // Returns false when no SDK adapter is attached.
        return adapter != null && adapter.config.getInt(0, "bid_track") > 0
    }

    // Bid floor in dollars: the adapter's configured floor in cents, else the current bid price
    fun getBidFloor(): Double {
        val adapter = request.sdkAdapter
        val floor = if (adapter != null) adapter.config.getInt(-1, "bid_floor") else -1
        val cents: Double
        // Example: a bid_floor of 150 cents gives 1.5; with no floor configured and a bidPrice of
        // 1.237, floor(123.7) = 123 gives 1.23.
        if (floor >= 0) {
            cents = floor.toDouble()
        } else {
            val price = request.bidPrice
            // A price of 0.01 or less, or NaN, falls back to 0.01, or to 0.0 in debug builds.
            if (!(price > 0.01)) {
                return if (ServiceLocator.isDebugBuild()) 0.0 else 0.01
            }
            cents = Math.floor(price * 100.0)
        }
        return cents / 100.0
    }

}
