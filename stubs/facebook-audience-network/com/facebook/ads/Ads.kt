/*
 * Stand-in for Meta Audience Network (com.facebook.ads, not served here). Rule: a load answers onAdLoaded on the main
 * looper for any placement id, except one starting with "nofill" (onError 1001, no fill); the load's bid is kept. An
 * ad is invalidated once destroyed or shown, or an hour (uptime) after its load. show answers displayed, impression,
 * dismissed (interstitial) or impression, video completed, closed (rewarded video). AdView, MediaView and
 * AdOptionsView are plain Views; an attached AdView and a registered native ad answer the impression, a click on the
 * AdView or a registered view answers clicked. Native assets are made from the placement id.
 */
package com.facebook.ads

import android.text.format.DateUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {}

    internal fun post(task: () -> Unit) = Handler(Looper.getMainLooper()).post(task)
}

class AdError(val errorCode: Int, val errorMessage: String?)

/** Heights in dp; width -1 fills the parent. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER_HEIGHT_50 = AdSize(-1, 50)
        @JvmField val BANNER_HEIGHT_90 = AdSize(-1, 90)
        @JvmField val RECTANGLE_HEIGHT_250 = AdSize(-1, 250)
    }
}

class ExtraHints private constructor(private val mediationData: String?) {
    class Builder {
        private var data: String? = null
        fun mediationData(data: String) = apply { this.data = data }
        fun build() = ExtraHints(data)
    }
}

/** A load's listener and bid; the builder is the config. */
class LoadConfig {
    internal var listener: AdListener? = null
    internal var bid: String? = null
    internal var preloadIcon = false
    fun withAdListener(listener: AdListener) = apply { this.listener = listener }
    fun withBid(bid: String?) = apply { this.bid = bid }
    fun withMediaCacheFlag(flag: NativeAdBase.MediaCacheFlag) = this
    fun withPreloadedIconView(width: Int, height: Int) = apply { preloadIcon = true }
    fun build() = this
}

interface Ad {
    fun buildLoadAdConfig() = LoadConfig()
    fun loadAd(config: LoadConfig)
    val isAdInvalidated: Boolean
    fun setExtraHints(hints: ExtraHints)
    fun destroy()
}

/** One ad's load and show state; the ad types delegate Ad to it. */
class AdState(val placementId: String) : Ad {
    lateinit var ad: Ad
    var listener: AdListener? = null
    var config = LoadConfig()
    var hints: ExtraHints? = null
    var loadedAt = 0L
    var shown = false
    var destroyed = false

    override fun loadAd(config: LoadConfig) {
        this.config = config
        listener = config.listener
        AudienceNetworkAds.post {
            val current = listener
            if (destroyed || current == null) return@post
            if (placementId.startsWith("nofill")) return@post current.onError(ad, AdError(1001, "No fill"))
            loadedAt = SystemClock.uptimeMillis()
            current.onAdLoaded(ad)
        }
    }

    internal val expired get() = loadedAt > 0 && SystemClock.uptimeMillis() - loadedAt >= DateUtils.HOUR_IN_MILLIS
    override val isAdInvalidated get() = destroyed || shown || expired
    override fun setExtraHints(hints: ExtraHints) { this.hints = hints }
    override fun destroy() { destroyed = true }

    /** Shows a loaded, valid ad: the events go out on the main looper. */
    fun <T> show(events: T.() -> Unit): Boolean {
        if (loadedAt == 0L || isAdInvalidated) return false
        shown = true
        @Suppress("UNCHECKED_CAST")
        AudienceNetworkAds.post { (listener as T).events() }
        return true
    }

    /** The first call after the load answers the impression. */
    fun impression() {
        if (loadedAt == 0L || shown) return
        shown = true
        AudienceNetworkAds.post { listener?.onLoggingImpression(ad) }
    }
}

class AdView private constructor(context: Context, private val state: AdState) : FrameLayout(context), Ad by state {
    constructor(context: Context, placementId: String, size: AdSize) : this(context, AdState(placementId))

    init {
        state.ad = this
        setOnClickListener { state.listener?.onAdClicked(this) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        state.impression()
    }

    // Shown means counted here, not invalidated.
    override val isAdInvalidated get() = state.destroyed
}

class InterstitialAd private constructor(private val state: AdState) : Ad by state {
    constructor(context: Context, placementId: String) : this(AdState(placementId))

    init { state.ad = this }

    fun show() = state.show<InterstitialAdListener> {
        onInterstitialDisplayed(this@InterstitialAd)
        onLoggingImpression(this@InterstitialAd)
        onInterstitialDismissed(this@InterstitialAd)
    }
}

class RewardedVideoAd private constructor(private val state: AdState) : Ad by state {
    constructor(context: Context, placementId: String) : this(AdState(placementId))

    init { state.ad = this }

    fun show() = state.show<RewardedVideoAdListener> {
        onLoggingImpression(this@RewardedVideoAd)
        onRewardedVideoCompleted()
        onRewardedVideoClosed()
    }
}

abstract class NativeAdBase internal constructor(internal val state: AdState) : Ad by state {
    enum class MediaCacheFlag { NONE, ALL }

    class Image(val url: String, val width: Int, val height: Int)

    private val registered = ArrayList<View>()

    init { state.ad = this }

    private fun <T> asset(value: T) = if (state.loadedAt == 0L) null else value
    val adHeadline get() = asset("Headline ${state.placementId}")
    val advertiserName get() = asset("Advertiser")
    val adUntrimmedBodyText get() = asset("Body of ${state.placementId}  ")
    val adCallToAction get() = asset("Install")
    val adCoverImage get() = asset(Image("https://an.example/${state.placementId}/cover.png", 1200, 628))
    val adIcon get() = asset(Image("https://an.example/${state.placementId}/icon.png", 100, 100))
    val preloadedIconViewDrawable get() = if (state.config.preloadIcon) asset(ColorDrawable(Color.BLUE)) else null
    val aspectRatio get() = adCoverImage?.let { it.width.toFloat() / it.height } ?: 0f

    // Registering counts the impression; only destroy and age invalidate a native ad.
    override val isAdInvalidated get() = state.destroyed || state.expired

    internal fun register(views: List<View>) {
        unregisterView()
        registered.addAll(views)
        views.forEach { v -> v.setOnClickListener { state.listener?.onAdClicked(this) } }
        state.impression()
    }

    fun unregisterView() {
        registered.forEach { it.setOnClickListener(null) }
        registered.clear()
    }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase(AdState(placementId)) {
    enum class AdCreativeType { IMAGE, VIDEO, CAROUSEL, UNKNOWN }

    val adCreativeType get() = AdCreativeType.IMAGE

    fun registerViewForInteraction(view: View, mediaView: MediaView, iconView: View?, clickableViews: List<View>) =
        register(clickableViews)
}

class MediaView(context: Context) : FrameLayout(context)

/** The AdChoices icon: a plain View of the icon's size. */
class AdOptionsView(context: Context, ad: NativeAdBase, layout: View?) : FrameLayout(context) {
    private var singleIcon = false

    fun setIconSizeDp(size: Int) {
        val px = (size * resources.displayMetrics.density + 0.5f).toInt()
        minimumWidth = px
        minimumHeight = px
    }

    fun setSingleIcon(single: Boolean) { singleIcon = single }
}
