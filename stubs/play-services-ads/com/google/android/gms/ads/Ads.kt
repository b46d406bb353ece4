// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads: an AAR not served here): the request,
// errors, values, sizes, listeners and views that the Google adapter calls; loading and showing follow Host.kt.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.FrameLayout

class AdRequest private constructor(builder: Builder) {
    internal val adString = builder.adString
    internal val keywords = builder.keywords
    internal val contentUrl = builder.contentUrl
    internal val extras = builder.extras

    class Builder {
        internal var adString: String? = null
        internal val keywords = LinkedHashSet<String>()
        internal var contentUrl: String? = null
        internal val extras = LinkedHashMap<Class<*>, Bundle>()
        fun setAdString(value: String) = apply { adString = value }
        /**
         * The request agent and the HTTP timeout are dropped in this stub, while Google Mobile Ads
         * sends the agent and waits on the network only that long.
         */
        fun setRequestAgent(agent: String) = this
        fun addKeyword(keyword: String) = apply { keywords.add(keyword) }
        fun setContentUrl(url: String) = apply { contentUrl = url }
        fun addNetworkExtrasBundle(adapter: Class<*>, bundle: Bundle) = apply { extras[adapter] = bundle }
        fun setHttpTimeoutMillis(millis: Int) = this
        fun build() = AdRequest(this)
    }
}

open class AdError(val code: Int, val message: String?, val domain: String, val cause: AdError? = null)

class LoadAdError(code: Int, message: String?, domain: String, cause: AdError?) : AdError(code, message, domain, cause)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

class AdapterResponseInfo(val credentials: Bundle)

class ResponseInfo(val responseId: String?, val mediationAdapterClassName: String?, credentials: Bundle) {
    val loadedAdapterResponseInfo: AdapterResponseInfo? = AdapterResponseInfo(credentials)
}

class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int)

enum class AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN_AD }

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * Height follows width alone here (width 400 gives 50, 500 gives 60, 728 gives 90), while
         * Google Mobile Ads also weighs the device's screen.
         */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, if (width < 468) 50 else if (width < 728) 60 else 90)

        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int) = AdSize(width, maxHeight)
    }
}

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var muted = true
        fun setStartMuted(value: Boolean) = apply { muted = value }
        fun build() = VideoOptions(muted)
    }
}

/** What a media view shows. */
class MediaContent(val aspectRatio: Float, private val video: Boolean, val mainImage: Drawable?) {
    fun hasVideoContent() = video
}

/** A banner: a plain view that loads by the rule in Host.kt. */
class AdView(context: Context) : FrameLayout(context) {
    private var size: AdSize? = null
    var adUnitId = ""
    var adListener: AdListener? = null
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null
        private set

    fun setAdSize(size: AdSize) { this.size = size }
    fun getAdSize() = size

    fun loadAd(request: AdRequest) = Host.load(context, adUnitId, request, AdFormat.BANNER, size,
        { info, _ -> responseInfo = info; adListener?.onAdLoaded() }, { adListener?.onAdFailedToLoad(it) })

    /**
     * Destroying only drops the listener in this stub; Google's AdView also releases the loaded
     * ad.
     */
    fun destroy() { adListener = null }
}

/** Loads native ads. */
class AdLoader private constructor(private val builder: Builder) {
    /**
     * Google's own fill carries no mapper, so the stub gives it an empty one and every asset is
     * null, whereas Google Mobile Ads fills the assets of the served ad.
     */
    fun loadAd(request: AdRequest) = Host.load(builder.context, builder.unitId, request, AdFormat.NATIVE, builder.options,
        { info, ad -> builder.native?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd(info,
            ad as? com.google.android.gms.ads.mediation.NativeAdMapper ?: object : com.google.android.gms.ads.mediation.NativeAdMapper() {})) },
        { builder.listener?.onAdFailedToLoad(it) })

    class Builder(internal val context: Context, internal val unitId: String) {
        internal var options: com.google.android.gms.ads.nativead.NativeAdOptions? = null
        internal var native: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        internal var listener: AdListener? = null
        fun withNativeAdOptions(value: com.google.android.gms.ads.nativead.NativeAdOptions) = apply { options = value }
        fun forNativeAd(value: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { native = value }
        fun withAdListener(value: AdListener) = apply { listener = value }
        fun build() = AdLoader(this)
    }
}
