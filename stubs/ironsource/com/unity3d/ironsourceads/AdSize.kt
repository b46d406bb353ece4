/* Stand-in for ironSource's bidding ads API (com.unity3d.ironsourceads; the SDK is not served here): banner sizes, the
   loaded ad's info and the shared load rule. Load: answers on the main looper; an ad unit id starting with "nofill"
   gets no fill (509), any other loads an ad whose id is made from the bid response. */
package com.unity3d.ironsourceads

import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic fun banner() = AdSize(320, 50)
        @JvmStatic fun large() = AdSize(320, 90)
        @JvmStatic fun mediumRectangle() = AdSize(300, 250)
    }
}

class AdInfo(val adId: String)

internal fun <T> answerLoad(adUnitId: String, bidResponse: String, ad: (AdInfo) -> T, loaded: (T) -> Unit,
                            failed: (IronSourceError) -> Unit) = Handler(Looper.getMainLooper()).post {
    if (adUnitId.startsWith("nofill")) failed(IronSourceError(509, "No fill"))
    else loaded(ad(AdInfo("$adUnitId:${bidResponse.hashCode().toString(16)}")))
}
