/*
 * Describes a banner-style request: it holds an AdSize and a size type, acts as the AdContext for
 * a mediation banner, and turns the size into pixel layout params. The initial type comes from the
 * format. setAdSize later re-derives the type and may switch the format. copyFrom and
 * isSameRequest copy and compare the size data between requests.
 */
package com.velvovik.internal.content.banner

import android.view.ViewGroup
import ads.AdSize
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.BannerAd
import com.velvovik.sdk.AdFormat

open class BannerRequest2(
    format: AdFormat,
    casId: String
) : ContentAdRequest(format, casId), AdContext {

    /** 0 banner, 1 leaderboard, 2 medium rectangle, 3 other size */
    final override var sizeType: Int

    final override var size: AdSize

    private var bannerAd: BannerAd? = null

    init {
        // Medium rectangle and native requests start at type 2 with MEDIUM_RECTANGLE; every other
        // format starts at type 0 with BANNER.
        val index = if (format != AdFormat.MEDIUM_RECTANGLE && format != AdFormat.NATIVE) 0 else 2
        sizeType = index
        size = if (index == 2) AdSize.MEDIUM_RECTANGLE else AdSize.BANNER
    }

    /**
     * Two requests match only when their sizes are equal; the format is not compared here.
     */
    final override fun isSameRequest(request: ContentAdRequest): Boolean {
        return request is AdContext && (request as BannerRequest2).size == size
    }

    final override fun copyFrom(request: ContentAdRequest) {
        super.copyFrom(request)
        // Size and type are copied after the base fields only when the source is an AdContext.
        if (request is AdContext) {
            val bannerRequest = request as BannerRequest2
            size = bannerRequest.size
            sizeType = bannerRequest.sizeType
        }
    }

    /**
     * Uses the standard size for sizeType 0 to 2, while index 3 keeps the exact size. For
     * example, 250 dp at density 1.5 gives 375 px.
     */
    fun createLayoutParams(): ViewGroup.LayoutParams {
        var adSize = size
        val context = ServiceLocator.contextService.getContext()
        val index = sizeType
        val displayMetrics = context.resources.displayMetrics
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    adSize = AdSize.MEDIUM_RECTANGLE
                }
            } else {
                adSize = AdSize.LEADERBOARD
            }
        } else {
            adSize = AdSize.BANNER
        }
        val density = displayMetrics.density
        val height = (adSize.height * density + 0.5f).toInt()
        return ViewGroup.LayoutParams((adSize.width * density + 0.5f).toInt(), height)
    }

    /**
     * Keeps the exact width but caps the height. Example: 320 x 480 dp at density 2.0 gives 640 x
     * 500 px.
     */
    fun createCappedLayoutParams(): ViewGroup.LayoutParams {
        val adSize = size
        val context = ServiceLocator.contextService.getContext()
        val displayMetrics = context.resources.displayMetrics
        val height = adSize.height
        // Height is limited to 250 dp
        val cappedHeight = if (height < 250) height else 250
        val density = displayMetrics.density
        return ViewGroup.LayoutParams(
            (adSize.width * density + 0.5f).toInt(),
            (cappedHeight * density + 0.5f).toInt()
        )
    }

    fun setBannerAd(ad: BannerAd) {
        setAd(ad, null)
    }

    /**
     * The fixed layout follows sizeType, while the flexible one below keeps the real width.
     */
    override fun getAdLayoutParams(): ViewGroup.LayoutParams = createLayoutParams()

    override fun getFlexLayoutParams(): ViewGroup.LayoutParams = createCappedLayoutParams()

    override fun getMediationAd(): BannerAd? = bannerAd

    /**
     * A non-null ad is stored and also passed to setAd; null only clears the stored field.
     */
    override fun setMediationAd(ad: BannerAd?) {
        bannerAd = ad
        ad?.let { setBannerAd(it) }
    }

    /**
     * The same size again changes nothing. Otherwise sizeType follows the closest standard size,
     * and non-native formats are re-derived, with inline sizes becoming INLINE_BANNER.
     */
    final override fun setAdSize(value: AdSize) {
        if (size != value) {
            size = value
            val standard = value.closestStandard()
            sizeType = if (standard == AdSize.BANNER) 0
            else if (standard == AdSize.LEADERBOARD) 1
            else if (standard == AdSize.MEDIUM_RECTANGLE) 2
            else 3
            if (format != AdFormat.NATIVE) {
                format = if (value.isInline()) AdFormat.INLINE_BANNER
                else if (sizeType == 2) AdFormat.MEDIUM_RECTANGLE
                else AdFormat.BANNER
            }
        }
    }
}
