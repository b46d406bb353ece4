package com.cymevia.sdk.server

import android.content.Context

import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

/**
 * The SDK's link to its API server, whose address ([serverUrl]) the host app gives from its
 * settings. It opens the [ServerConfigStorage] that the server's app properties are kept in.
 */
class APIManager(context: Context, private val serverUrl: String) {
    private val client = OkHttpClient()

    init {
        ServerConfigStorage.init(context)
    }

    /**
     * Fetches the app properties (`{"success":true,"rtbBidderHtmlLink":"…"}`) from the API
     * server and stores them. [callback] gets null when they are stored, else the error; it runs
     * on the HTTP client's thread.
     */
    fun loadAppProperties(callback: (KPError?) -> Unit) {
        client.newCall(Request.Builder().url(serverUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(KPError(10400, "App properties request failed: ${e.message}"))
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() }
                val status = ResponseStatus(body)
                if (!status.isSuccessful) {
                    callback(KPError(10400, "App properties error: ${status.errorCode ?: "HTTP ${response.code}"}"))
                    return
                }
                val json = JSONObject(body!!)
                val link = if (json.isNull("rtbBidderHtmlLink")) null else json.getString("rtbBidderHtmlLink")
                ServerConfigStorage.getInstance().saveAppProperties(ServerConfigStorage.AppProperties(link))
                KPLogger.d(TAG, "App properties loaded")
                callback(null)
            }
        })
    }

    private companion object {
        const val TAG = "APIManager"
    }
}
