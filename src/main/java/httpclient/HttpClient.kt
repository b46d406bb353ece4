package httpclient

import android.util.Log
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import http.HttpRequests
import logging.Logger
import okhttp3.Callback
import okhttp3.Request

/** The SDK's user agent, and the device's when known. */
fun Request.Builder.applyCommonHeaders(): Request.Builder {
    header("User-Agent", "AdsSdk/4.6.3")
    ServiceLocator.appInfo.userAgent?.let { header("X-Device-User-Agent", it) }
    return this
}

/** Sends the request asynchronously with the SDK's client. */
fun Request.Builder.enqueue(callback: Callback, agent: AdAgent) {
    val request = build()
    Logger.log(agent, "Http request to ${request.url.host}", Log.VERBOSE)
    HttpRequests.client.newCall(request).enqueue(callback)
}
