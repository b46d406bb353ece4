/*
 * Maps SDK error messages to AdError values and reads adapter settings from a request. toAdError
 * first matches known exact messages, then substring patterns for no fill and network failures,
 * and otherwise wraps the raw text with code 0. A null message counts as no fill. getPlacementId
 * prefers a native-specific key over the generic one. applyWatermark passes an optional extra to
 * an SDK handler and logs any failure instead of throwing.
 */
package com.velvovik.adapters.mintegral

import errors.AdError
import logging.Logger
import android.util.Log
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.mediation.core.AdRequest
import com.mbridge.msdk.out.BaseExtraInterfaceForHandler
import org.json.JSONObject

abstract class MintegralHelper {

    companion object {
        @JvmStatic
        fun toAdError(message: String?): AdError {
            when (message) {
                null -> return AdError.NO_FILL
                "has no bid" -> return AdError.NO_FILL
                "APP ALREADY INSTALLED" -> return AdError(
                    2,
                    "App already installed"
                )
                "EXCEPTION_APP_NOT_FOUND" -> return AdError(
                    10,
                    "The appId not registered"
                )
                "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" -> return AdError(
                    10,
                    "PlacementId is invalid"
                )
                "EXCEPTION_IV_RECALLNET_INVALIDATE" -> return AdError.SERVER_ERROR
                "EXCEPTION_RETURN_EMPTY" -> return AdError.NO_FILL
                "EXCEPTION_SIGN_ERROR" -> return AdError(
                    10,
                    "AppID and appKey do not match correctly"
                )
                "EXCEPTION_UNIT_ADTYPE_ERROR" -> return AdError(
                    10,
                    "The ad type of the unitID is invalid"
                )
                "EXCEPTION_UNIT_BIDDING_TYPE_ERROR" -> return AdError(
                    10,
                    "AdUnit created with wrong Bidding type"
                )
                "EXCEPTION_UNIT_NOT_FOUND", "unit not found app", "EXCEPTION_UNIT_NOT_FOUND_IN_APP" -> return AdError(
                    10,
                    "The unitID not found for the App"
                )
                "init error" -> return AdError.SERVER_ERROR
                else -> return when {
                    // The checks are case-sensitive, so "load no ad here" maps to NO_FILL, while
                    // "No Ads Available" falls through to the generic error.
                    message.contains("no ads available can show", false) ||
                        message.contains("no ads available", false) ||
                        message.contains("no server ads available", false) ||
                        message.contains("no ads source", false) ||
                        message.contains("load no ad", false) -> AdError.NO_FILL
                    // This matches "Network error" anywhere in the message (case-sensitive), or a
                    // message equal to "network exception" ignoring case.
                    message.contains("Network error", false) || "network exception".equals(
                        message,
                        true
                    ) -> AdError.NetworkError
                    else -> AdError(0, message)
                }
            }
        }

        @JvmStatic
        fun getPlacementId(request: AdRequest): String? {
            val format = (request as ContentAdRequest).format
            // With label L, the key "L_native_placement" is tried first, and "L_placement" only
            // when the first is absent.
            val value = (request as BaseRequest).getString(format.getLabel() + "_native_placement")
            if (value == null) {
                return request.getString(format.getLabel() + "_placement")
            }
            return value
        }

        @JvmStatic
        fun applyWatermark(request: AdRequest, bidAd: BaseExtraInterfaceForHandler) {
            try {
                // Only a non-null extra is passed on, wrapped in a JSON object under the key
                // watermark as its toString text.
                val text = (request as ContentAdRequest).getExtra("google_watermark")
                if (text != null) {
                    bidAd.setExtraInfo(JSONObject().put("watermark", text.toString()))
                }
            } catch (e: Throwable) {
                Logger.log(
                    request,
                    "Failed to apply watermark ${Log.getStackTraceString(e)}",
                    Log.WARN
                )
            }
        }
    }
}

/**
 * "x".toError() equals toAdError("x"), and a null receiver gives NO_FILL.
 */
internal fun String?.toError() = MintegralHelper.toAdError(this)
