// Stand-in for Google Mobile Ads' bidding signals (com.google.android.gms.ads.query, play-services-ads: an AAR not served
// here): the query is a string made from the format and the request (see ../Host.kt).
package com.google.android.gms.ads.query

import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.Host

class QueryInfo(val query: String) {
    companion object {
        fun generate(context: Context, format: AdFormat, request: AdRequest, callback: QueryInfoGenerationCallback) =
            Host.query(format, request, callback)
    }
}

abstract class QueryInfoGenerationCallback {
    open fun onSuccess(queryInfo: QueryInfo) {}
    open fun onFailure(errorMessage: String) {}
}
