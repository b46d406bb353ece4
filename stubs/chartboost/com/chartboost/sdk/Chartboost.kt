/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk, not served here). Rule: after startWithAppId, cache answers
 * onAdLoaded on the main looper for any location, except one starting with "nofill" (NO_AD_FOUND); before the start
 * it answers SESSION_NOT_STARTED. The ad id is made from the location and the bid payload. show answers
 * requested-to-show, then shown, impression, reward (rewarded) and dismiss (interstitial, rewarded) for a cached ad,
 * or shown with NO_CACHED_AD. A Banner is a plain View of its size; a click on it answers clicked.
 */
package com.chartboost.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object Chartboost {
    @Volatile
    var started = false
        private set

    @JvmStatic
    fun startWithAppId(context: Context, appId: String?, appSignature: String?) { started = true }

    @JvmStatic
    fun getSDKVersion() = "9.8.0"

    fun post(task: () -> Unit) = Handler(Looper.getMainLooper()).post(task)
}

/** Who mediates the ad. */
class Mediation(val name: String, val version: String, val adapterVersion: String)
