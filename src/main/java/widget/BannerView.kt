package widget

import ads.AdSize
import ads.BannerViewListener
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.content.banner.BannerRequest2

/**
 * The view an app places for a banner ad: set its size and listener, then loadAd(). A shown
 * banner refreshes after the refresh interval of seconds on screen.
 */
open class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, casId: String = "") :
    FrameLayout(context, attrs) {

    val content = BannerContent(context, this, casId)

    var listener: BannerViewListener?
        get() = content.viewListener
        set(value) {
            content.viewListener = value
        }

    var size: AdSize
        get() = content.bannerSize
        set(value) {
            (content.adRequest as BannerRequest2).setAdSize(value)
        }

    /** Loads a banner now, and keeps loading (refresh, retry) while the view is active. */
    fun loadAd() {
        content.isActive = true
        content.loadAd(content.adRequest.format)
    }

    fun destroy() = content.destroyAd()

    /** Refresh counts only while the window shows the banner. */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) content.refreshTimer.startRefresh(content) else content.refreshTimer.pause()
    }
}
