/*
 * Wraps a loaded startapp native ad in the mediation layer's NativeAdBase. The constructor copies
 * text, rating and images from NativeAdDetails into the base asset fields, and the class then
 * serves as the SDK's display listener. When rendering hands it the clickable views, it adds its
 * cached media view and registers the whole set with the ad details, so SDK clicks and displays
 * reach the current listener. Detaching unregisters them. createMediaContentView caches one view,
 * so the view registered for clicks is the one returned earlier.
 */
package com.velvovik.adapters.startio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.NativeAdBase
import com.velvovik.mediation.api.AdCallback
import com.velvovik.sdk.nativead.ClickableNativeAssets
import com.velvovik.sdk.nativead.NativeAssets
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener
import com.startapp.sdk.ads.nativead.NativeAdInterface

@Suppress("DEPRECATION")
@SuppressLint("ViewConstructor")
internal class StartIoNativeAd(
    ad: NativeAdDetails,
    context: Context,
) : NativeAdBase(),
    NativeAdDisplayListener {

    private val adDetails: NativeAdDetails = ad
    private var mediaContentView: View? = null

    init {
        // Empty strings are stored as null, so an empty title means no headline rather than a
        // blank one.
        headline = ad.title.ifEmpty { null }
        body = ad.description.ifEmpty { null }
        callToAction = ad.callToAction.ifEmpty { null }
        // Rating is set only for app ads; for other ads starRating keeps the value NativeAdBase
        // starts with.
        if (ad.isApp) starRating = ad.rating.toDouble()
        hasVideoContent = false

        // The icon URL and bitmap are copied separately, and either may be present without the
        // other.
        val iconUrl = ad.secondaryImageUrl
        if (iconUrl != null) {
            iconUri = Uri.parse(iconUrl)
        }
        val iconImage = ad.secondaryImageBitmap
        if (iconImage != null) {
            icon = BitmapDrawable(context.resources, iconImage)
        }

        val imageUrl = ad.imageUrl
        if (imageUrl != null) {
            mediaImageUri = Uri.parse(imageUrl)
        }
        val image = ad.imageBitmap
        if (image != null) {
            mediaImage = BitmapDrawable(context.resources, image)
            // Ratio is width over height, so a 1200x600 bitmap gives 2.0.
            mediaContentAspectRatio = image.width.toFloat() / image.height
        }
        // Without a separate icon the main image is used as the icon instead of media content
        hasMediaContent = iconUri != null
        if (!hasMediaContent) {
            // Both the URL and the bitmap move to the icon, and the media fields are cleared so
            // the image appears only as the icon.
            iconUri = mediaImageUri
            icon = mediaImage
            mediaImageUri = null
            mediaImage = null
        }
    }

    override fun createMediaContentView(context: Context): View {
        // Creates the base view once and caches it, so onRenderedInView adds the same instance to
        // the clickable views.
        return mediaContentView ?: run {
            super.createMediaContentView(context)
                .also { mediaContentView = it }
        }
    }

    /**
     * Click and display events go to whatever listener is set at that moment; with no listener
     * they are dropped.
     */
    override fun adClicked(nai: NativeAdInterface) {
        listener?.onAdClicked(this)
    }

    override fun adDisplayed(nai: NativeAdInterface) {
        listener?.onAdImpression(this)
    }

    override fun adHidden(nai: NativeAdInterface) {

    }

    override fun adNotDisplayed(nai: NativeAdInterface) {

    }

    override fun onDetachFromView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets
    ) {
        super.onDetachFromView(view, container, assets)
        // Unregistering follows the base detach and undoes the registration made in
        // onRenderedInView.
        adDetails.unregisterView()
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAssets,
        listener: AdCallback
    ) {
        // The assets must be ClickableNativeAssets or the cast throws, and the list is changed in
        // place, so the caller's clickable set gains the media view.
        val views = (assets as ClickableNativeAssets).clickableViews
        // The media view is added only if createMediaContentView ran before rendering.
        mediaContentView?.let(views::add)
        // Passing this as the display listener routes SDK clicks and displays to adClicked and
        // adDisplayed.
        adDetails.registerViewForInteraction(view, views, this)
    }
}
