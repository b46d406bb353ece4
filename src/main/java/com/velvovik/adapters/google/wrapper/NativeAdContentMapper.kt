/*
 * Copies a native ad's assets into Google's NativeAdMapper fields once, when the mapper is built,
 * so that Google renders an ad this SDK loaded.
 */
package com.velvovik.adapters.google.wrapper

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.velvovik.mediation.MediationNativeAd
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

/** Google's mapper of a native ad that this SDK loaded for a custom-event line item: the ad's assets, copied. */
class NativeAdContentMapper(context: Context, wrapper: MediationBridge) : NativeAdMapper() {
    init {
        // The cast throws ClassCastException if the bridge holds any other kind of ad.
        val ad = wrapper.ad as MediationNativeAd
        headline = ad.headline
        body = ad.body
        callToAction = ad.callToAction
        advertiser = ad.advertiser
        store = ad.store
        price = ad.price
        starRating = ad.starRating
        // An icon is set when either a drawable or a URI exists, so an Image may carry one of the
        // two as null.
        if (ad.icon != null || ad.iconUri != null) icon = Image(ad.icon, ad.iconUri)
        if (ad.mediaImage != null || ad.mediaImageUri != null) images = listOf(Image(ad.mediaImage, ad.mediaImageUri))
        mediaContentAspectRatio = ad.mediaContentAspectRatio
        hasVideoContent = ad.hasVideoContent
        // The media view is built only when the ad reports media content, using the context given
        // to the mapper.
        if (ad.hasMediaContent) mediaView = ad.createMediaContentView(context)
    }

    private class Image(override val drawable: Drawable?, override val uri: Uri?) : NativeAd.Image() {
        /**
         * Every image reports a scale of 1.0.
         */
        override val scale get() = 1.0
    }
}
