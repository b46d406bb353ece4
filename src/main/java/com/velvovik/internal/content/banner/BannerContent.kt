/*
 * Shows mediation banner ads inside a BannerView and reports their life cycle to a
 * BannerViewListener. loadAd first clears a SingleAd and fills an empty casId from
 * AppHolder.settings. renderAd swaps the ad's view into the BannerView, reports it as loaded, and
 * starts BannerRefreshController only when the view chain is visible. On a failure the ad is
 * cleared, the listener is told, and loadIfVisible retries. Forced clears are ignored, and in the
 * layout editor a colored placeholder is shown and no load runs.
 */
package com.velvovik.internal.content.banner

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.AdError
import ads.AdSize
import ads.BannerViewListener
import analytics.BidHelpers
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.main.AdapterSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.SingleAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdExecutor
import logging.Logger
import widget.AppHolder
import widget.BannerView

class BannerContent(
    context: Context,
    view: BannerView,
    casID: String
) : BaseAdContent(context, BannerRequest2(AdFormat.BANNER, casID)) {

    /**
     * Typed view of adRequest; the constructor passes a BannerRequest2 to the base.
     */
    private val bannerRequest get() = adRequest as BannerRequest2

    var viewListener: BannerViewListener? = null

    val bannerView: BannerView? = view

    /**
     * renderAd resets failsCount and starts it, and destroyAd pauses it.
     */
    val refreshTimer = BannerRefreshController(this)

    /** Current size or fixed from mediation setup */
    var adapterLevel: Int = -1

    /**
     * Stays -1 until onAdapterReady finds an adapter bannerSize above -1; marked volatile so reads
     * from other threads see the latest write.
     */
    @Volatile
    var bestLevel: Int = -1

    val bannerSize: AdSize
        get() =
            bannerRequest.size

    /**
     * Appends the banner size to the base tag, so log lines tell banners of different sizes apart.
     */
    override val logTag: String get() = super.logTag + bannerSize

    init {
        // Placeholder shown in the layout editor
        if (view.isInEditMode) {
            val dummy = TextView(context)
            dummy.setBackgroundColor(Color.rgb(0, 196, 147))
            dummy.setTextColor(Color.BLACK)
            dummy.text = "CAS Banner View"
            dummy.gravity = Gravity.CENTER

            // An adaptive size is replaced by BANNER so the preview gets fixed dimensions.
            if (bannerSize.isAdaptive()) bannerRequest.setAdSize(AdSize.BANNER)
            val size = bannerSize
            val displayMetrics = context.resources.displayMetrics
            val density = displayMetrics.density
            // Converts dp to px with rounding: a 320 x 50 size at density 2.0 gives 640 x 100 px.
            val height = (size.height * density + 0.5f).toInt()
            val pixels = Point((size.width * density + 0.5f).toInt(), height)
            view.addView(dummy, pixels.x, pixels.y)
        }
    }

    /**
     * Only an initialized adapter supplies a level. A level of -1 updates adapterLevel but leaves
     * bestLevel as it was.
     */
    override fun onAdapterReady(mainAdapter: MainAdAdapter) {
        super.onAdapterReady(mainAdapter)
        if (mainAdapter.isInitialized()) {
            val level = (mainAdapter.manager.settings as AdapterSettings).bannerSize
            adapterLevel = level
            if (level > -1) bestLevel = level
        }
    }

    override fun onLoadFailed(error: AdError) {
        // Error code 1 clears the current ad first, so the check below reports a failure.
        if (error.code == 1) {
            super.clearCurrentAd(false)
        }
        // With an ad still present, the failure is not passed on: failsCount resets and the
        // listener gets onAdViewLoaded, so the banner already shown stays.
        if (currentAd == null) {
            notifyViewFailed(error)
            return
        }
        refreshTimer.failsCount = 0
        notifyViewLoaded()
    }

    /**
     * Does nothing without a listener or a view, and logs instead of rethrowing an exception from
     * the listener; notifyViewLoaded below follows the same rules.
     */
    fun notifyViewFailed(error: AdError) {
        try {
            val listener = viewListener
            if (listener != null) {
                val view = bannerView
                if (view != null) {
                    listener.onAdViewFailed(view, error)
                    return
                }
            }
        } catch (e: Throwable) {
            Logger.log(this, "Ad View Failed " + Log.getStackTraceString(e), Log.ERROR)
        }
    }

    fun notifyViewLoaded() {
        try {
            val listener = viewListener
            if (listener != null) {
                val view = bannerView
                if (view != null) {
                    listener.onAdViewLoaded(view)
                    return
                }
            }
        } catch (e: Throwable) {
            Logger.log(this, "On Ad View Loaded " + Log.getStackTraceString(e), Log.ERROR)
        }
    }

    /**
     * Schedules a load with delay 1 only when the content is active, not destroyed, not loading
     * and has no ad. A casId must also be set, or AppHolder.settings must be there for loadAd to
     * supply one.
     */
    fun loadIfVisible() {
        if (isActive && !isManuallyDestroyed && !isLoading
            && currentAd == null
            && (bannerRequest.casId.isNotEmpty() || AppHolder.settings != null)
        ) {
            scheduleLoad(1)
        }
    }

    override fun renderAd(ad: MediationAd) {
        val parentView = bannerView
        // Without a host view, the ad is destroyed directly instead of through destroyAd, and the
        // reference is dropped.
        if (parentView == null) {
            try {
                ad.destroy()
            } catch (e: Throwable) {
                Logger.log(this, "On Destroy ad " + Log.getStackTraceString(e), Log.ERROR)
            }
            super.clearCurrentAd(false)
            return
        }
        refreshTimer.failsCount = 0
        try {
            // The cast throws for a non-banner ad, and the catch below handles that.
            val bannerAd = ad as BannerAd
            ad.setListener(this)
            val adContent = bannerAd.createView(bannerRequest, this)
            BidHelpers.prepareView(adContent)
            try {
                // The old children are removed first, so the previous ad view is replaced rather
                // than stacked.
                parentView.removeAllViews()
            } catch (e: Throwable) {
                Logger.log(this, "Remove all child " + Log.getStackTraceString(e), Log.ERROR)
            }
            parentView.addView(adContent)
            if (adContent.visibility != View.VISIBLE) {
                adContent.visibility = View.VISIBLE
            }
            notifyViewLoaded()
            val rendered = impression
            // Flag 32 lets onImpressionReady pass its check. If bit 2 is already set, the
            // impression is reported here, right after the render.
            if (rendered != null) {
                rendered.addFlag(32)
                if ((rendered.flags and 2) == 2) {
                    onImpressionReady(rendered)
                }
            }
            impression?.onShowed(ad, this)
            // Refresh and the next load start only when the view is attached, visible and in a
            // visible window, and its parent, if it is a ViewGroup, is shown.
            if (parentView.parent != null
                && parentView.visibility == View.VISIBLE
                && parentView.windowVisibility == View.VISIBLE
            ) {
                val parentViewGroup = parentView.parent as? ViewGroup
                if (parentViewGroup == null || parentViewGroup.isShown) {
                    refreshTimer.startRefresh(this)
                    loadIfVisible()
                }
            }
            // In debug mode with verbose logging, the view tree below the host is logged, up to
            // four levels deep.
            if (ServiceLocator.isDebugMode() && Logger.isLoggable(this, Log.VERBOSE)) {
                val treeBuilder = StringBuilder("\n")
                appendViewTree(treeBuilder, parentView, "", true, 1)
                Logger.log(this, treeBuilder.toString(), Log.VERBOSE)
            }
        } catch (e: Throwable) {
            Logger.log(this, "Render banner ad failed " + Log.getStackTraceString(e), Log.WARN)
            // When an impression exists, an AdEvent is posted; the ad is then cleared and a new
            // load is scheduled with delay 3.
            val failed = impression
            if (failed != null) {
                AdExecutor.runInBackground(
                    AdEvent(
                        16,
                        bannerRequest.casId,
                        ContentException("Render banner ad failed", e),
                        bannerRequest.format,
                        failed.source.index,
                        failed.extraInfo,
                        64
                    )
                )
            }
            super.clearCurrentAd(false)
            scheduleLoad(3)
        }
    }

    override fun loadAd(format: AdFormat) {
        if (!isManuallyDestroyed && !isLoading) {
            val recentAd = currentAd
            // A SingleAd is cleared on the UI thread, and loadAd is posted after that, so the new
            // load starts only once the old ad is gone.
            if (recentAd != null && recentAd is SingleAd) {
                if (Logger.isLoggable(this, Log.DEBUG)) {
                    Logger.log(this, recentAd.getSourceName() + ": Single Ad destroy before load new ad", Log.DEBUG)
                }
                AdExecutor.runOnUiThread {
                    super.clearCurrentAd(false)
                    AdExecutor.postOnUiThread {
                        loadAd(bannerRequest.format)
                    }
                }
                return
            }
            val requestData = bannerRequest
            // An empty casId is taken from AppHolder.settings when present; otherwise the load
            // goes on with it empty.
            if (requestData.casId.isEmpty()) {
                val settings = AppHolder.settings
                if (settings != null) {
                    requestData.casId = settings.casId
                }
            }
            super.loadAd(requestData.format)
            return
        }
        // Reached when the content is destroyed or already loading; it only logs and sends no
        // callback.
        Logger.log(this, "Loading Ad in progress, please wait for the load response", Log.DEBUG)
    }

    override fun scheduleLoad(delay: Int) {
        val view = bannerView
        // In edit mode nothing is loaded: the placeholder is resized and reported as loaded.
        if (view != null && view.isInEditMode) {
            val viewContent = view.getChildAt(0)
            if (viewContent != null) {
                // The layout editor does not apply dynamic layout parameters, so the preview is resized here
                val size = bannerSize
                val layoutParams = viewContent.layoutParams
                layoutParams.width = size.widthPixels(view.context)
                layoutParams.height = size.heightPixels(view.context)
                viewContent.layoutParams = layoutParams
            }
            notifyViewLoaded()
            return
        }
        super.scheduleLoad(delay)
    }

    /**
     * Refresh pauses and the host view is emptied before the base destroy, so the view no longer
     * holds the ad's view when the ad is destroyed.
     */
    override fun destroyAd(ad: MediationAd) {
        refreshTimer.pause()
        try {
            bannerView?.removeAllViews()
        } catch (e: Throwable) {
            Logger.log(this, "Remove all child views " + Log.getStackTraceString(e), Log.ERROR)
        }
        super.destroyAd(ad)
    }

    /**
     * Called from onAdClicked, so for a banner it reports a view click.
     */
    override fun onAdReady(ad: MediationAd) {
        val listener = viewListener
        if (listener != null) {
            val view = bannerView
            if (view != null) {
                listener.onAdViewClicked(view)
            }
        }
    }

    override fun onImpressionReady(impression: AdImpression) {
        // Only an impression of a rendered banner is reported
        if ((impression.flags and 0x20) == 32) {
            // eventListener hears first, then the view listener. An exception from either is
            // logged, and one from eventListener means the view listener is not called.
            try {
                eventListener?.onAdImpression(impression)
                val listener = viewListener
                if (listener != null) {
                    val view = bannerView
                    if (view != null) {
                        listener.onAdViewPresented(view, impression)
                        return
                    }
                }
            } catch (e: Throwable) {
                Logger.log(this, "On Ad View impression " + Log.getStackTraceString(e), Log.ERROR)
            }
        }
    }

    /**
     * Clears the ad and tells the listener, then retries through loadIfVisible, which loads only
     * if the content is still active and idle.
     */
    override fun onAdLoadFailed(ad: MediationAd, error: AdError) {
        val message = "Failed: $error"
        if (Logger.isLoggable(this, Log.WARN)) {
            Logger.log(this, ad.getSourceName() + ": " + message, Log.WARN)
        }
        super.clearCurrentAd(false)
        notifyViewFailed(error)
        loadIfVisible()
    }

    /**
     * Forced clears are dropped, so the clearCurrentAd(true) from handleExpired leaves an expired
     * banner showing while any reload runs.
     */
    override fun clearCurrentAd(force: Boolean) {
        if (force) return
        super.clearCurrentAd(false)
    }

    companion object {
        /**
         * Writes one line per view with its class, layout width and height, id name and tag, after
         * box-drawing branches. Example: a root at level 1 prints "└── FrameLayout", and its last
         * child prints "    └── TextView". Children are visited only below level 4.
         */
        @JvmStatic
        fun appendViewTree(builder: StringBuilder, view: View, prefix: String, isLastChild: Boolean, level: Int) {
            if (level > 4) return
            val b = if (isLastChild) "└── " else "├── "
            val layoutParams = view.layoutParams
            val width = layoutParams?.width ?: -1
            val height = layoutParams?.height ?: -1
            val tag = view.tag
            val tagInfo = if (tag != null) " tag=$tag" else ""
            var id = ""
            if (view.id != View.NO_ID) {
                try {
                    // Ids that are not in the resources fall back to the numeric id.
                    id = " id=" + view.resources.getResourceEntryName(view.id)
                } catch (e: Exception) {
                    id = " id=" + view.id
                }
            }
            builder.append(prefix).append(b)
                .append("${view.javaClass.simpleName} (w=${width}, h=${height})")
                .append(id)
                .append(tagInfo)
                .append("\n")

            if (view is ViewGroup && level < 4) {
                val newPrefix = buildString {
                    append(prefix)
                    append(if (isLastChild) "    " else "│   ")
                }
                var i = 0
                while (i < view.childCount) {
                    appendViewTree(builder, view.getChildAt(i), newPrefix, i == view.childCount - 1, level + 1)
                    i++
                }
            }
        }
    }
}
