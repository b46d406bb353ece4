/*
 * Loads native ads for a `FlutterNativeAd` through the `AdContentBase` loading flow, counting how
 * many ads are still wanted. Each ready ad is wrapped in a `FlutterNativeAdPayload` and handed to
 * the Flutter-side object. After each finished request, a further load is posted through
 * `ActionRunnable` id 4 while the count stays positive.
 */
package com.velvovik.internal.content.nativead

import android.util.Log
import android.content.Context
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.AdImpression
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.plugin.flutter.FlutterNativeAd
import com.velvovik.sdk.AdFormat2
import com.velvovik.sdk.base.AdExecutor
import common.Logger
import models.AdError2

internal class FlutterNativeAdLoader(
    context: Context,
    adUnitId: String,
    private val flutterAd: FlutterNativeAd
) : AdContentBase(context, ContentAdRequest(AdFormat2.NATIVE, adUnitId).apply {
    priceAccuracy = true
}) {
    private var pendingRequests = 0

    /** Queues count native ads; each loaded one goes to the listener. */
    fun load(count: Int) {
        // Calls add up: `load(2)` followed by `load(3)` before any ad finishes leaves 5 pending.
        pendingRequests += count
        loadAd(AdFormat2.NATIVE)
    }

    override fun onLoadFailed(error: AdError2) {
        flutterAd.onNativeAdFailedToLoad(error)
    }

    override fun onRequestFinished(error: AdError2?) {
        // A success takes one from the queue; any error drops the whole queue to 0. For example, 3
        // pending and a success leaves 2 and posts another load.
        if (error == null) {
            pendingRequests--
        } else {
            pendingRequests = 0
        }
        if (pendingRequests > 0) {
            Logger.log(this, "Requests left in the queue: $pendingRequests", Log.DEBUG)
            // The loading flag and attempt count are reset before action 4 calls `loadAd` again
            // with the request's options.
            isLoading = false
            loadAttempts = 0
            AdExecutor.execute(ActionRunnable(this, 4))
        } else {
            // Reached once nothing is pending, including after the last success, in which case
            // `error` is null.
            request.notifyFailure(this, error)
        }
    }

    override fun onAdReady(ad: MediationAd) {
        val payload = FlutterNativeAdPayload(
            ad = ad as MediationNativeAd,
            loader = flutterAd,
            eventInfo = AdImpression(
                mediationAd = ad,
                format = AdFormat2.NATIVE,
                adUnitId = request.adUnitId,
                loadDuration = request.loadDuration(),
                renderFlags = 0
            ),
            placementLevel = request.bestLevel
        )
        // The listener is cleared before the payload goes to the Flutter side.
        payload.listener = null
        flutterAd.onNativeAdLoaded(payload, payload.contentInfo)
    }
}
