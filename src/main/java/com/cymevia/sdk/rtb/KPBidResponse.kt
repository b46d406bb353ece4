package com.cymevia.sdk.rtb

import org.json.JSONException
import org.json.JSONObject

/**
 * A bidder's OpenRTB bid response: [bidid] and [cur] from the response, [price] and [exp]
 * (seconds the bid stays valid; without one it stays valid) from its first bid.
 */
class KPBidResponse private constructor(
    val jsonStr: String,
    val bidid: String?,
    val cur: String?,
    val price: Double?,
    val exp: Double
) {
    companion object {
        /**
         * Null when [jsonStr] is not a JSON object.
         */
        fun decode(jsonStr: String): KPBidResponse? = try {
            val json = JSONObject(jsonStr)
            val bid = json.optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0)
            KPBidResponse(
                jsonStr,
                json.optString("bidid").ifEmpty { null },
                json.optString("cur").ifEmpty { null },
                bid?.takeIf { it.has("price") }?.getDouble("price"),
                bid?.optDouble("exp", Double.POSITIVE_INFINITY) ?: Double.POSITIVE_INFINITY
            )
        } catch (e: JSONException) {
            null
        }
    }
}
