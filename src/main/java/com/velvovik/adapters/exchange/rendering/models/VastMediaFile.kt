package com.velvovik.adapters.exchange.rendering.models

import android.util.Xml
import com.velvovik.adapters.exchange.api.rendering.AdRenderer
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/** The media file a VAST markup plays, with its size and click-through, and the renderer that plays it. */
class VastMediaFile(val url: String, val width: Int, val height: Int, val clickThrough: String?) {
    var renderer: AdRenderer? = null

    companion object {
        /** Plays the model in its renderer (on the main thread). */
        @JvmStatic
        fun play(model: VastMediaFile) {
            model.renderer?.render(model)
        }

        /** The first mp4 media file of the VAST markup, else its first media file; null when it has none. */
        fun parse(vast: String): VastMediaFile? {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(vast))
            var media: VastMediaFile? = null
            var mp4 = false
            var click: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                if (parser.name == "ClickThrough") click = parser.nextText().trim()
                if (parser.name != "MediaFile") continue
                val isMp4 = parser.getAttributeValue(null, "type") == "video/mp4"
                val width = parser.getAttributeValue(null, "width")?.toIntOrNull() ?: 0
                val height = parser.getAttributeValue(null, "height")?.toIntOrNull() ?: 0
                val url = parser.nextText().trim()
                if (url.isNotEmpty() && (media == null || isMp4 && !mp4)) {
                    media = VastMediaFile(url, width, height, null)
                    mp4 = isMp4
                }
            }
            return media?.let { VastMediaFile(it.url, it.width, it.height, click) }
        }
    }
}
