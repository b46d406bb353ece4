/*
 * Callbacks for a BannerView's loading, failure, clicks and impressions; every method has an empty
 * default body, so implementers override only the events they need.
 */
package ads

import com.velvovik.internal.content.AdImpression
import widget.BannerView

/** The app's listener of a BannerView. */
interface BannerViewListener {
    fun onAdViewLoaded(view: BannerView) {}
    fun onAdViewFailed(view: BannerView, error: AdError2) {}
    fun onAdViewClicked(view: BannerView) {}
    fun onAdViewPresented(view: BannerView, impression: AdImpression) {}
}
