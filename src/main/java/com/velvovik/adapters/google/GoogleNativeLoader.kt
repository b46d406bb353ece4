/*
 * Starts a Google native load when constructed. Loaded native ads go to onNativeAdLoaded, and
 * other ad events go to the GoogleAdLoaderBase callbacks. A loaded ad is wrapped in
 * GoogleNativeAd, bound through bindResponse, given the resulting wrapper and then passed to the
 * request through onContentLoaded.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.NativeRequest
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class GoogleNativeLoader(request: NativeRequest) :
    GoogleAdLoaderBase(request), NativeAd.OnNativeAdLoadedListener, CreativeInfo {

    init {
        val options = NativeAdOptions.Builder()
        val videoOptions = VideoOptions.Builder()
        val contentRequest = request as ContentAdRequest

        options.setAdChoicesPlacement(contentRequest.adChoicesPlacement)
        videoOptions.setStartMuted(contentRequest.isMuted())

        AdLoader.Builder(ServiceLocator.contextService.getContext(), contentRequest.unitId)
            .withNativeAdOptions(
                if (request is AdContext)
                    options.setRequestMultipleImages((request as BannerRequest2).sizeType == 2)
                        .setVideoOptions(videoOptions.build()).build()
                else
                    options.setVideoOptions(videoOptions.build()).build()
            )
            .forNativeAd(this)
            .withAdListener(this)
            .build()
            .loadAd(request.buildAdRequest(this))
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Returns early if a failure or an earlier load has already cleared the request.
        val request = getRequest() as ContentAdRequest? ?: return

        val content = GoogleNativeAd(nativeAd)
        // bindResponse must run before setWrapper because it builds the wrapper that getWrapper
        // returns and clears the pending request.
        bindResponse(content, nativeAd.responseInfo)
        content.setWrapper(getWrapper())
        // Paid events for this ad are routed to onPaidEvent in the base class, which updates
        // revenue on the bound content.
        nativeAd.setOnPaidEventListener(this)

        request.onContentLoaded(content)
    }
}
