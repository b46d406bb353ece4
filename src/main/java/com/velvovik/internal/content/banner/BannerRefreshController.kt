/*
 * Counts the seconds a banner stays more than half visible and, once that count reaches the
 * refresh level, asks the banner to load a new ad. `startRefresh` checks the banner's state, sets
 * the `refreshing` flag and schedules `run` one second later. Each `run` call adds at most one
 * second and, at the threshold, clears the flag, resets the count and calls `scheduleLoad(2)`.
 * `pause` clears the flag and removes this task from `handler`. The count survives `pause`, so a
 * later `startRefresh` resumes from it.
 */
package com.velvovik.internal.content.banner

import android.util.Log
import android.graphics.Rect
import android.view.View
import androidx.loader.content.i_2
import com.velvovik.internal.WeakRefHolder
import com.velvovik.sdk.base.AdExecutor
import com.velvovik.sdk.base.AdTask
import common.Logger
import settings.AppHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class BannerRefreshController(renderer: BannerContent) : AdTask {

    /**
     * The banner is held weakly, so this controller does not keep it alive; once it is collected,
     * `run` clears the flag and stops.
     */
    val rendererRef = WeakRefHolder(WeakReference(renderer))
    val refreshing = AtomicBoolean(false)
    /**
     * Written by `run` on the scheduler thread and read in `startRefresh`, hence volatile.
     */
    @Volatile
    var elapsedSeconds = 0
    var failsCount = 0
    override var handler: i_2? = null

    fun startRefresh(renderer: BannerContent) {
        if (renderer.currentAd == null || renderer.isLoading || renderer.isDestroyed)
            return

        // The banner's own `bestLevel` wins unless it is negative; for example, `bestLevel` -1
        // with a config default of 30 gives a level of 30.
        val refreshLevel =
            if (renderer.bestLevel < 0) AppHolder.config.defaultRefreshLevel else renderer.bestLevel
        // A level below 1 turns refresh off. A count already past the level also returns: with
        // level 30 and 31 elapsed seconds, nothing is scheduled.
        if (refreshLevel < 1 || refreshLevel < elapsedSeconds) {
            return
        }
        // `getAndSet` lets only the first caller schedule, so repeated calls while refreshing do
        // not queue extra tasks.
        if (!refreshing.getAndSet(true)) {
            Logger.log(renderer, "Refresh ad resumed from $elapsedSeconds sec", Log.VERBOSE)
            AdExecutor.scheduler.executeDelayed(1000, this)
        }
    }

    override fun run() {
        if (refreshing.get()) {
            val renderer = rendererRef.reference?.get() as BannerContent?
            val view = renderer?.bannerView
            // Clearing the flag lets a later `startRefresh` arm the task again once a live banner
            // view exists.
            if (renderer == null || view == null || renderer.isDestroyed) {
                refreshing.set(false)
                return
            } else if (view.visibility == View.VISIBLE) {
                val visible = Rect()
                // `getLocalVisibleRect` is false when the view is fully clipped. Each dimension
                // must be strictly over half: a 320x50 view needs more than 160 px of width and
                // more than 25 px of height showing.
                if (view.getLocalVisibleRect(visible)
                    && visible.width() > view.width / 2
                    && visible.height() > view.height / 2
                ) {
                    elapsedSeconds++

                    val refreshLevel =
                        if (renderer.bestLevel < 0) AppHolder.config.defaultRefreshLevel else renderer.bestLevel
                    // For example, with level 30 the 30th visible second triggers the reload. The
                    // flag is cleared first, so the next `startRefresh` can arm again.
                    if (refreshLevel in 1..elapsedSeconds) {
                        refreshing.set(false)
                        Logger.log(renderer, "Refresh ad after $elapsedSeconds sec", Log.VERBOSE)
                        elapsedSeconds = 0
                        renderer.scheduleLoad(2)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless refresh was running; `elapsedSeconds` is kept for the next resume.
     */
    override fun pause() {
        if (refreshing.getAndSet(false)) {
            (rendererRef.reference?.get() as BannerContent?)?.let {
                Logger.log(it, "Refresh ad paused after $elapsedSeconds sec", Log.VERBOSE)
            }
            handler?.removeCallbacks(this)
            handler = null
        }
    }

    override fun isActive(): Boolean {
        return refreshing.get()
    }
}
