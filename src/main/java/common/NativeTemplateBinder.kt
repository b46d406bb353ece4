/*
 * Copies a MediationNativeAd's AdChoices mark, media view, texts and icon into the asset views the
 * app set on a NativeAdView. Each populate method works on its own and returns early when the
 * template lacks the matching view. A text, icon or AdChoices mark the ad lacks hides its view,
 * and one it has shows the view again, so binding another ad into the same template restores what
 * an earlier ad hid.
 */
package common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.nativead.NativeAdView

/** Fills a native template's asset views from a native ad. */
object NativeTemplateBinder {
    /** The ad's AdChoices mark into the template's AdChoices view. */
    fun populateAdChoices(view: NativeAdView, container: ViewGroup, flags: Int, ad: MediationNativeAd) {
        val holder = view.adChoicesView ?: return
        // Cleared first so that binding again never leaves an earlier ad's mark beside the new
        // one.
        holder.removeAllViews()
        val mark = ad.createAdChoicesContentView(view.context)
        if (mark == null) {
            holder.visibility = View.GONE
        } else {
            (mark.parent as? ViewGroup)?.removeView(mark)
            holder.addView(mark)
            holder.visibility = View.VISIBLE
        }
    }

    /** The ad's media view into the template's media view. */
    fun populateMedia(view: NativeAdView, ad: MediationNativeAd) {
        val holder = view.mediaView ?: return
        holder.removeAllViews()
        // With no media the holder is left empty, but its visibility is not changed.
        val media = ad.createMediaContentView(view.context) ?: return
        (media as? ImageView)?.scaleType = holder.imageScaleType
        (media.parent as? ViewGroup)?.removeView(media)
        holder.addView(media, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The texts; a view without its text is hidden. */
    fun populateText(view: NativeAdView, ad: MediationNativeAd) {
        setText(view.headlineView, ad.headline)
        setText(view.bodyView, ad.body)
        setText(view.callToActionView, ad.callToAction)
        setText(view.advertiserView, ad.advertiser)
        setText(view.storeView, ad.store)
        setText(view.priceView, ad.price)
    }

    /** The icon image (drawable, else uri); hidden without one. */
    fun populateIcon(view: NativeAdView, ad: MediationNativeAd) {
        // Nothing happens unless the app's icon view is an ImageView.
        val icon = view.iconView as? ImageView ?: return
        when {
            ad.icon != null -> icon.setImageDrawable(ad.icon)
            ad.iconUri != null -> icon.setImageURI(ad.iconUri)
            else -> {
                icon.visibility = View.GONE
                return
            }
        }
        icon.visibility = View.VISIBLE
    }

    private fun setText(view: View?, text: String?) {
        // Asset views that are not TextViews are left untouched.
        val textView = view as? TextView ?: return
        // Null and empty text are treated alike: both hide the view.
        if (text.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }
}
