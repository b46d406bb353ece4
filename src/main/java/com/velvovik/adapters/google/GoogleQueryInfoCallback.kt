/*
 * Generates a bidding query for a request, then hands the query string back to the request or
 * reports an error. generateQueryInfo starts the work, and the SDK answers through onSuccess or
 * onFailure.
 */
package com.velvovik.adapters.google

import ads.AdError2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BiddingRequest
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback

internal class GoogleQueryInfoCallback(private val request: BiddingRequest) :
    QueryInfoGenerationCallback() {

    fun generateQueryInfo() {
        val req = request as ContentAdRequest
        // The banner flag takes priority over formatType. Types 1 to 4 map to interstitial,
        // rewarded, app open and native; any other type fails with code 10 and nothing is
        // generated.
        val format = if (req.formatInfo.isBanner) {
            AdFormat.BANNER
        } else when (req.formatInfo.formatType) {
            3 -> AdFormat.APP_OPEN_AD
            2 -> AdFormat.REWARDED
            1 -> AdFormat.INTERSTITIAL
            4 -> AdFormat.NATIVE
            else -> {
                req.onError(AdError2(10, "Unsupported ad format"))
                return
            }
        }
        // Because no core host is passed, buildAdRequest adds the query type, banner hints and ad
        // string, and sets the 15 second timeout.
        QueryInfo.generate(
            ServiceLocator.context.application,
            format,
            request.buildAdRequest(null),
            this
        )
    }

    override fun onSuccess(queryInfo: QueryInfo) {
        val query = queryInfo.query
        (request as ContentAdRequest).setQuery(query)
    }

    /**
     * The SDK's failure message is passed on with code 0.
     */
    override fun onFailure(errorMessage: String) {
        (request as ContentAdRequest).onError(AdError2(0, errorMessage))
    }

}
