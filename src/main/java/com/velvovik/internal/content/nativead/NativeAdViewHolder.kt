/*
 * Binds one `MediationNativeAd` to a `NativeAdView` and reports when it is shown. `bindAd`
 * detaches any previous ad and clears old click listeners. It then makes the holder's `container`
 * frame a child of the view and fills each asset through `NativeTemplateBinder`, each in its own
 * try so one failing asset does not stop the others. Finally it marks a track as pending and calls
 * `trackView` if the view is attached. `trackView` consumes that pending state, so it reports one
 * render per bind. `reset` swaps the bound `FlutterNativeAdPayload`, first detaching the old ad
 * from the view it was tracked in.
 */
package com.velvovik.internal.content.nativead

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import com.velvovik.internal.content.ContentException
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.android.R
import com.velvovik.sdk.nativead.NativeAdSource
import com.velvovik.sdk.nativead.NativeAdView
import common.NativeTemplateBinder
import common.Logger
import models.AdError2
import ads.AdSize
import tools.AdViewTools
import java.lang.ref.WeakReference

internal class NativeAdViewHolder(context: Context) : AdAgent {

    /**
     * The frame passed to the mediation ad for rendering, moved into whichever `NativeAdView` is
     * bound.
     */
    private val container = FrameLayout(context)
    var boundAd: MediationNativeAd? = null
    /**
     * True when no bind is waiting to be tracked. `bindAd` sets it false; `trackView` and `reset`
     * set it true.
     */
    private var idle = true

    var renderState: FlutterNativeAdPayload? = null
    var adSize: AdSize? = null

    override val logTag: String
        get() = "Native Ad View"

    fun trackView(view: NativeAdView) {
        val viewGroup = container
        // The flag is set before the listener and expiry checks, so those early returns also use
        // up the pending track.
        if (idle) return
        idle = true

        val ad = boundAd ?: return
        val listener = ad.listener
        if (listener == null) {
            // Level 5 is `Log.WARN`.
            if (Logger.isLoggable(this, Log.WARN)) {
                Logger.log(
                    this,
                    ad.sourceName + ": Track Native Ad View skipped with mediation ad listener lost",
                    5
                )
            }
            return
        } else if (ad.isExpired()) {
            listener.onAdExpired(ad)
            return
        }
        try {
            ad.onRenderedInView(view, viewGroup, view, listener)
            renderState?.let {
                it.viewRef.reference = WeakReference(view)
            }
        } catch (e: UnsupportedOperationException) {
            // Both failure paths report to the listener and return before `onAdShowed`.
            // `UnsupportedOperationException` gets code 0 with a fixed message; any other
            // `Throwable` is wrapped in a `ContentException`.
            listener.onAdFailedToShow(
                ad,
                AdError2(0, "The ad may have already been destroyed")
            )
            return
        } catch (e: Throwable) {
            listener.onAdFailedToShow(
                ad,
                ContentException(e.message ?: "The Native ad render failed", e)
            )
            return
        }
        // With no parent, the frame goes into the view's first child if that child is a
        // `ViewGroup`, otherwise into the view itself. If the frame sits in some other parent,
        // that parent's background is made transparent.
        val parent = viewGroup.parent as? ViewGroup
        if (parent == null) {
            (view.getChildAt(0) as? ViewGroup)?.addView(viewGroup) ?: view.addView(viewGroup)
        } else if (parent != view) {
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
        listener.onAdShowed(ad)
    }

    /**
     * A `WRAP_CONTENT` dimension becomes the `adSize` size in px, or stays as it is when `adSize`
     * is null. Any other value, fixed sizes included, becomes `MATCH_PARENT`. For example, params
     * of 300 x `WRAP_CONTENT` with a 320x50 `adSize` give `MATCH_PARENT` x 50 dp in px. Null
     * params give `MATCH_PARENT` on both axes.
     */
    fun createLayoutParams(params: ViewGroup.LayoutParams?): FrameLayout.LayoutParams {
        return if (params != null) {
            val parent = container
            FrameLayout.LayoutParams(
                if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    adSize?.widthPx(parent.context) ?: params.width
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                },
                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    adSize?.heightPx(parent.context) ?: params.height
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
            )
        } else FrameLayout.LayoutParams(-1, -1)
    }

    fun detachAd(view: NativeAdView, ad: MediationNativeAd) {
        try {
            // Acts only for the ad currently bound. `boundAd` is cleared before
            // `onDetachFromView`, so the holder is unbound even if that call throws.
            if (boundAd === ad) {
                boundAd = null
                ad.onDetachFromView(view, container, view)
            }
        } catch (e: Throwable) {
            Logger.log(this, "Detach from view error " + Log.getStackTraceString(e), Log.ERROR)
        }
    }

    fun bindAd(view: NativeAdView, ad: MediationNativeAd, renderFlags: Int) {
        boundAd?.let {
            detachAd(view, it)
        }
        boundAd = ad

        // Click listeners from a previous bind are removed from the view and from each of its
        // clickable views.
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null)
        }
        view.clickableViews.forEach { clickView ->
            if (clickView.hasOnClickListeners()) {
                clickView.setOnClickListener(null)
            }
        }

        val viewGroup = container
        // When the frame is not already the view's child, every existing child of the view is
        // removed before the frame is moved in.
        if (viewGroup.parent != view) {
            view.removeAllViewsInLayout()
            view.requestLayout()
            AdViewTools.removeFromParent(viewGroup)
            view.addView(viewGroup)
        }

        try {
            NativeTemplateBinder.populateAdChoices(view, viewGroup, renderFlags, ad)
        } catch (e: Throwable) {
            Logger.log(this, "Populate Ad Choices asset " + Log.getStackTraceString(e), Log.ERROR)
        }

        try {
            NativeTemplateBinder.populateMedia(view, ad)
        } catch (e: Throwable) {
            Logger.log(this, "Populate Ad Media asset " + Log.getStackTraceString(e), Log.ERROR)
        }

        try {
            NativeTemplateBinder.populateText(view, ad)
        } catch (e: Throwable) {
            Logger.log(this, "Populate Ad Text assets " + Log.getStackTraceString(e), Log.ERROR)
        }

        try {
            NativeTemplateBinder.populateIcon(view, ad)
        } catch (e: Throwable) {
            Logger.log(this, "Populate Ad Icon assets " + Log.getStackTraceString(e), Log.ERROR)
        }

        try {
            val starRatingView = view.starRatingView
            val starRating = ad.starRating
            if (starRatingView != null) {
                // The rating shows only at 3.0 or above: 2.9 hides the view, and 4.5 shows it,
                // setting a `RatingBar` to 4.5. A view that is not a `RatingBar` is only made
                // visible.
                if (starRating == null || starRating < 3.0) {
                    starRatingView.visibility = View.GONE
                } else {
                    starRatingView.visibility = View.VISIBLE
                    if (starRatingView is RatingBar) {
                        starRatingView.rating = starRating.toFloat()
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.log(this, "Populate Ad Star Rating assets " + Log.getStackTraceString(e), Log.ERROR)
        }

        val size = adSize
        // Only for ad sizes under 50 in height: the `cas_banner_adsuse` view is hidden when the
        // body is null or empty.
        if (size != null && size.height < 50) {
            view.findViewById<View>(R.id.cas_banner_adsuse)?.let {
                it.visibility = if (ad.body.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

        idle = false

        // A view not yet attached keeps `idle` false, leaving tracking to a later `trackView`
        // call.
        if (view.isAttachedToWindow) {
            trackView(view)
        }
    }

    fun reset(source: NativeAdSource?, view: NativeAdView) {
        // Setting `idle` cancels any pending track. The previous payload is detached from its
        // weakly held view if that view still exists.
        idle = true
        val cache = renderState
        if (cache != null) {
            (cache.viewRef.reference?.get() as NativeAdView?)?.let {
                cache.viewRef.reference = null
                it.renderer.detachAd(it, cache.ad)
            }
        }
        val new = source as? FlutterNativeAdPayload
        // A null source, or one that is not a `FlutterNativeAdPayload`, clears both fields without
        // calling `detachAd` on the bound ad.
        if (new == null) {
            renderState = null
            boundAd = null
        } else {
            renderState = new
            bindAd(view, new.ad, new.renderFlags)
        }
    }
}
