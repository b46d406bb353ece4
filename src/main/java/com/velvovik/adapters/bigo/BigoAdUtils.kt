/*
 * Builds the extension JSON string that the banner, interstitial, reward and splash loaders pass
 * to Bigo before loading. It also maps Bigo error codes to the mediation error type, which each ad
 * wrapper uses when a show fails.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.mediation.AdNetwork
import adserrors.AdError2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest2
import org.json.JSONException
import org.json.JSONStringer
import sg.bigo.ads.api.AdError

/**
 * Process-wide cache of the default extension JSON. An empty value means it has not been built
 * yet.
 */
private var cachedExt: String = ""
@Throws(JSONException::class)
internal fun AdRequest2.buildMediationExt(): String {
    (this as ContentAdRequest).getExtra("mediation_ext")?.let {
        return it.toString()
    }
    if (cachedExt.isEmpty()) {
        cachedExt = JSONStringer()
            .`object`()
            .key("mediationName").value("cas")
            .key("mediationVersion").value(AdNetwork.SDK_VERSION)
            .key("adapterVersion").value("5.7.1.0")
            .endObject()
            .toString()
    }
    return cachedExt
}

internal fun AdError.toCasError(): AdError2 {
    val message = message
    // Codes not listed fall to the last branch, so code 9999 with message "m" gives AdError2(0, "m
    // (Bigo code 9999)"). Codes mapped to shared constants drop Bigo's message.
    return when (code) {
        1001,
        1002 -> AdError2(10, message)
        1003 -> AdError2.NO_CONNECTION
        1004 -> AdError2.NO_FILL
        1013,
        1014,
        1015,
        1016,
        1018,
        1019 -> AdError2(10, message)
        1011, 1025 -> AdError2.NO_CONNECTION
        1007, 1100 -> AdError2(10, message)
        1017 -> AdError2.TIMEOUT
        2000 -> AdError2.INTERNAL_ERROR
        else -> AdError2(0, "$message (Bigo code $code)")
    }
}
