/*
 * Sends one HTTP request with OkHttp's asynchronous enqueue and logs the response code or the
 * failure against the given agent. run takes the stored builder and clears it, so each run sends
 * the request at most once. onFailure rebuilds the builder from the failed call and schedules run
 * again, either after a delay or once connectivity returns. The listener gets onTrackingURLSuccess
 * after any response, and also after a failure once no retry is left.
 */
package com.velvovik.internal.http

import android.util.Log
import com.velvovik.adapters.exchange.bridge.TrackingUrlListener
import com.velvovik.internal.bidding.NetworkBidAd
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import com.velvovik.sdk.base.AdExecutor
import httpclient.applyCommonHeaders
import httpclient.enqueue
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import util.Logger
import util.toStringBuilder
import java.io.IOException

class TrackingRequest : Runnable, Callback {

    var requestBuilder: Request.Builder?
    val agent: AdAgent
    /**
     * Zero turns retries off; the other two constructors start at 2000. Each failure while
     * connected multiplies it by 4 and waits the value from before the multiply: 2000 becomes 8000
     * and waits 2000, then the waits are 8000, 32000 and 128000. At 512000 it leaves 1..150000, so
     * the next failure stops retrying.
     */
    var retryDelayMs: Int
    val listener: TrackingUrlListener?

    constructor(requestBuilder: Request.Builder?, agent: AdAgent) {
        this.requestBuilder = requestBuilder
        this.agent = agent
        retryDelayMs = 0
        listener = null
    }

    constructor(requestBuilder: Request.Builder?, agent: NetworkBidAd) {
        this.requestBuilder = requestBuilder
        this.agent = agent
        retryDelayMs = 2000
        listener = null
    }

    constructor(trackingURL: String, listener: TrackingUrlListener?) {
        val builder = Request.Builder()
        builder.url(trackingURL)
        builder.applyCommonHeaders()
        requestBuilder = builder
        this.agent = ServiceLocator
        retryDelayMs = 2000
        this.listener = listener
    }

    override fun onFailure(call: Call, e: IOException) {
        val url = call.request().url
        Logger.log(
            agent,
            "Http response error from ${url.host}".toStringBuilder(' ')
                .append(Log.getStackTraceString(e)).toString(),
            Log.VERBOSE
        )
        if (retryDelayMs in 1..150000) {
            requestBuilder = call.request().newBuilder()
            if (ServiceLocator.connectivity.isConnected()) {
                // An offline failure leaves the delay as it is, so waiting for connectivity does
                // not use up a retry step.
                retryDelayMs *= 4
                AdExecutor.postDelayed(retryDelayMs / 4, this)
            } else {
                ServiceLocator.connectivity.runWhenConnected(this)
            }
            return
        }

        listener?.onTrackingURLSuccess(url.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        val url = call.request().url
        Logger.log(
            agent,
            "Http response ${response.code} from ${url.host}",
            Log.VERBOSE
        )
        // Only the status code is read; closing the body releases the connection.
        response.body?.close()
        listener?.onTrackingURLSuccess(url.toString())
    }

    override fun run() {
        val requestBuilder = requestBuilder ?: return
        // With the field cleared, a second run while the call is in flight does nothing until
        // onFailure puts a builder back.
        this.requestBuilder = null
        requestBuilder.enqueue(this, agent)
    }
}
