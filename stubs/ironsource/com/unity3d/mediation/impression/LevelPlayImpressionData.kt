/* Stand-in for LevelPlay's impression data (com.unity3d.mediation.impression; the SDK is not served here): what
   LevelPlay hands its global impression listeners when an ad is displayed. */
package com.unity3d.mediation.impression

class LevelPlayImpressionData(
    val auctionId: String?, val adNetwork: String?, val creativeId: String?, val instanceId: String?,
    val revenue: Double?, val precision: String?
)

interface LevelPlayImpressionDataListener {
    fun onImpressionSuccess(impressionData: LevelPlayImpressionData)
}
