package com.velvovik.internal.bidding

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.services.AppInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BidListener
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.EventListener
import com.velvovik.mediation.core.LossListener
import com.velvovik.mediation.core.PreloadRequest
import com.velvovik.mediation.core.ReadyListener
import com.velvovik.mediation.core.RevenueListener
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat2
import errors.AdError2

/**
 * Request owned by a bid unit that listens to its own bid, ready, event, loss and revenue
 * callbacks. A network that can preloads its ad for the bid (fetch now, load on a win).
 */
internal class RtbBidUnit(
    format: AdFormat2,
    dataTag: String
) : BannerRequest2(format, dataTag), BidListener, ReadyListener, EventListener, LossListener,
    RevenueListener, PreloadRequest {

    override val services: AppInfo
        get() = ServiceLocator.appInfo

    override fun fetchBid(adapter: SdkAdapter): CreativeInfo? {
        if (bidResponse != null) {
            return super.fetchBid(adapter)
        }

        // Without a stored bid response, only an RtbAdapter with client RTB enabled can fetch.
        // Every other case fails this request and returns null.
        if (adapter is RtbAdapter) {
            if (adapter.isClientRtbDisabled()) {
                fail(AdError2("Client RTB disabled"))
                return null
            }
            return adapter.fetchAdBid(this)
        }
        fail(AdError2("Fetch ad bid failed for not RTB adapter"))
        return null
    }

    override fun onAdReady(ad: RewardedAdapter) {
        // A ready rewarded ad counts as a load result with no error.
        setLoadResult(ad, null)
    }
}
