/*
 * Translates LevelPlay ad info, impression data and error codes into the mediation layer's source
 * ids, revenue fields and AdError values. applyAdInfoWithInformation and notifyImpression choose
 * between two paths: when an ad exists and the winning network is a bridge network, they assign
 * that ad to information; otherwise they fill fields directly through mapSourceId and
 * mapRevenuePrecision. All three toAdError extensions share one code table in buildAdError.
 */
package com.velvovik.adapters.ironsource

import logging.Logger
import android.util.Log
import com.velvovik.adapters.ironsource.core.BridgeRegistry
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.MediationAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.impression.LevelPlayImpressionData
import errors.AdError
import networks.NetworkFactory
import java.util.Locale

fun MediationAd.mapSourceId(name: String?): Int {
    // Matching is case-insensitive with an English locale; a null name stands for IronSource
    // itself and yields 14.
    return when (name?.lowercase(Locale.ENGLISH)) {
        "ironsource", "ironsourceads" -> 14
        "admob" -> 0
        "unityads" -> 4
        "chartboost" -> 3
        "facebook" -> 9
        "inmobi" -> 10
        "fyber" -> 11
        "draratix" -> 16
        "superawesome" -> 6
        "smaato" -> 18
        "vungle" -> 1
        "bigo" -> 19
        "ogury" -> 20
        "mintegral" -> 23
        "pangle" -> 24
        "yandex", "yandexads" -> 15
        "verve" -> 29
        null -> 14
        else -> {
            // Fallback: resolve the source id from the known ad networks
            val mapped = name?.let { NetworkFactory.findByName(it) }?.sourceId ?: 32
            if (mapped == 32) {
                Log.w(Logger.TAG, "IronSource failed to map source id for: $name")
                14 // Default to IronSource
            } else {
                mapped
            }
        }
    }
}

// Maps the LevelPlay revenue precision name to the revenue precision value
fun mapRevenuePrecision(precision: String?): Int {
    // Matching is exact and case-sensitive; for example "bid" or null both give 0.
    return when (precision) {
        "BID" -> 1
        "RATE" -> 2
        "CPM" -> 3
        else -> 0
    }
}

inline fun BidInfo.applyAdInfo(info: LevelPlayAdInfo, network: String?) {
    unitId = info.instanceId
    sourceId = mapSourceId(network)
    creativeId = info.creativeId

    // Convert revenue to CPM
    costPerMille = info.revenue * 1000.0
    revenuePrecision = mapRevenuePrecision(info.precision)
}

/**
 * Applies ad info to this ad.
 * When the winning network is served through a registered bridge, the bridged ad
 * is used as the information source. Otherwise, falls back to applyAdInfo().
 */
inline fun BidInfo.applyAdInfoWithInformation(adInfo: LevelPlayAdInfo, ad: MediationAd?) {
    val network = adInfo.adNetwork
    if (ad != null && BridgeRegistry.run { network.isCasNetwork() }) {
        information = ad
    } else {
        applyAdInfo(adInfo, network)
    }
}

inline fun BidInfo.notifyImpression(data: LevelPlayImpressionData, auctionId: String?, ad: MediationAd?) {
    // Impressions from another auction are dropped entirely, including the listener call.
    if (data.auctionId == auctionId) {
        val network = data.adNetwork
        val coreAd = ad
        if (coreAd != null && BridgeRegistry.run { network.isCasNetwork() }) {
            information = coreAd
        } else {
            sourceId = mapSourceId(network)
            // Null impression fields keep values already set, and precision changes only when
            // revenue is present.
            data.creativeId?.let { creativeId = it }
            data.instanceId?.let { unitId = it }
            data.revenue?.let {
                // Convert revenue to CPM
                costPerMille = it.toDouble() * 1000.0
                revenuePrecision = mapRevenuePrecision(data.precision)
            }
        }
        listener?.onAdImpression(this)
    }
}

fun IronSourceError.toAdError(): AdError {
    return buildAdError(errorCode, errorMessage)
}

fun LevelPlayAdError.toAdError(): AdError {
    return buildAdError(errorCode, errorMessage)
}

fun LevelPlayInitError.toAdError(): AdError {
    return buildAdError(errorCode, errorMessage)
}

private fun buildAdError(
    code: Int,
    message: String
): AdError {

    // Unlisted codes become code 0 with the IronSource code appended, e.g. a message "Timeout"
    // with code 999 reads "Timeout; IS Code: 999".
    return when (code) {

        2, 501, 502, 505, 506, 527,
        615, 616, 624, 626, 715,
        1018, 1019, 1020, 1021,
        1029, 1031, 1063 ->
            AdError(10, message)

        526 ->
            AdError.ReachedCap

        509, 606, 621,
        1024, 1035, 1058, 1158 ->
            AdError.NoFill

        // These two codes drop the SDK message.
        1022, 1036 ->
            AdError(12, null)

        520 ->
            AdError.ConnectionError

        600, 601, 602, 603, 607,
        612, 1010 ->
            AdError(7, message)

        508 ->
            if (message.contains("response does not contain", ignoreCase = false)) {
                AdError(10, message)
            } else {
                AdError(7, message)
            }

        1023, 1051, 1054, 1057,
        1064, 1065, 1066, 1067, 1068, 1069 ->
            AdError(1, message)

        608, 609,
        1032, 1033, 1052, 1055 ->
            AdError(8, message)

        510 ->
            AdError(3, message)

        // 604 replaces the SDK message with fixed text.
        604 ->
            AdError(0, "Frequency capped")

        else ->
            AdError(0, "$message; IS Code: $code")
    }
}
