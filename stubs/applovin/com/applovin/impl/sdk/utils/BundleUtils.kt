/* Stand-in for the AppLovin MAX SDK (not served here): only the members the project calls. */
package com.applovin.impl.sdk.utils

import android.os.Bundle
import org.json.JSONObject

object BundleUtils {
    fun toJSONObject(bundle: Bundle?) = JSONObject().apply {
        bundle?.keySet()?.forEach { put(it, JSONObject.wrap(bundle.get(it))) }
    }
}
