package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import errors.AdError2
import logging.Logger

/**
 * An SDK event (load, show, bid, error) with its named values. The build names no event
 * server, so running an event writes it to the log.
 */
open class Event(val id: Int, val casId: String?) : Runnable {
    val body = JsonBodyWriter().open(3)
    val params: JsonBodyWriter get() = body

    fun bind(request: ContentAdRequest) {
        body.name("cas_id").value(request.casId)
        setFormat(request.format)
        request.network?.let { body.name("network").value(it.buildName()) }
    }

    fun setImpression(impression: AdImpression, extra: Any?) {
        setFormat(impression.format)
        body.name("network").value(impression.sourceName)
        body.name("cpm").value(impression.cpm)
    }

    fun setFormat(format: AdFormat) {
        body.name("format").value(format.label)
    }

    override fun run() {
        Logger.log(ServiceLocator, "Event $id ${casId ?: ""}: ${body.buffer}}", Log.VERBOSE)
    }
}

/** An error event of a shown ad. */
class AdEvent(
    id: Int,
    casId: String?,
    val error: AdError2,
    val format: AdFormat,
    val sourceIndex: Int,
    val extraInfo: Any?,
    val flags: Int
) : Event(id, casId) {
    init {
        setFormat(format)
        body.name("error_code").value(error.code)
        body.name("error").value(error.toString())
        body.name("source").value(sourceIndex)
    }
}

object EventService {
    fun createEvent(id: Int): Event? = Event(id, null)
}

/** Told of each ad event (dead dispatch path). */
interface AdEventService {
    fun onAdEvent(ad: MediationAd)
}

/** An image load for a view (dead dispatch path). */
interface ImageLoadRequest {
    val viewRef: java.lang.ref.WeakReference<*>?
    fun onBitmapLoaded(bitmap: android.graphics.Bitmap?)
}
