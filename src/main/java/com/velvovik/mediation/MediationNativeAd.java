/*
 * Holds a network's native ad assets in plain fields and gives default views a template can place:
 * a media view, an ad-choices mark, and hooks for render and detach. Because it extends BidInfo, a
 * subclass also carries the listener, price and network data, and the click and impression
 * tracking of BidInfo. The default media view draws from mediaImage first, then mediaImageUri, so
 * a subclass that sets either one gets a working view. onDetachFromView clears the click listeners
 * on the asset views, including those that BidInfo's overrideClickHandling sets.
 */
package com.velvovik.mediation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.velvovik.mediation.api.AdCallback;
import com.velvovik.mediation.core.BidInfo;
import com.velvovik.sdk.nativead.NativeAssets;

/** The base of a network's native ad: its assets, and how it renders into a template. */
public abstract class MediationNativeAd extends BidInfo {
    /**
     * Text assets stay null until the network sets them, and the getters return them as they are.
     */
    private String headline, body, callToAction, advertiser, store, price, adLabel, reviewCount;
    /**
     * Boxed so that a missing rating stays null rather than becoming 0.
     */
    private Double starRating;
    private Drawable icon, mediaImage;
    private Uri iconUri, mediaImageUri;
    /**
     * Zero until set; this class only stores it and the required height below.
     */
    private float mediaContentAspectRatio;
    private int mediaContentHeightRequired;
    /**
     * Set by the network; createMediaContentView does not read these flags, so it builds an image
     * view whatever they hold.
     */
    private boolean hasVideoContent, hasMediaContent;

    public String getHeadline() { return headline; }
    public void setHeadline(String value) { headline = value; }
    public String getBody() { return body; }
    public void setBody(String value) { body = value; }
    public String getCallToAction() { return callToAction; }
    public void setCallToAction(String value) { callToAction = value; }
    public String getAdvertiser() { return advertiser; }
    public void setAdvertiser(String value) { advertiser = value; }
    public String getStore() { return store; }
    public void setStore(String value) { store = value; }
    public String getPrice() { return price; }
    public void setPrice(String value) { price = value; }
    public String getAdLabel() { return adLabel; }
    public void setAdLabel(String value) { adLabel = value; }
    public String getReviewCount() { return reviewCount; }
    public void setReviewCount(String value) { reviewCount = value; }
    public Double getStarRating() { return starRating; }
    public void setStarRating(Double value) { starRating = value; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable value) { icon = value; }
    public Drawable getMediaImage() { return mediaImage; }
    public void setMediaImage(Drawable value) { mediaImage = value; }
    public Uri getIconUri() { return iconUri; }
    public void setIconUri(Uri value) { iconUri = value; }
    public Uri getMediaImageUri() { return mediaImageUri; }
    public void setMediaImageUri(Uri value) { mediaImageUri = value; }
    public float getMediaContentAspectRatio() { return mediaContentAspectRatio; }
    public void setMediaContentAspectRatio(float value) { mediaContentAspectRatio = value; }
    public int getMediaContentHeightRequired() { return mediaContentHeightRequired; }
    public void setMediaContentHeightRequired(int value) { mediaContentHeightRequired = value; }
    public boolean getHasVideoContent() { return hasVideoContent; }
    public void setHasVideoContent(boolean value) { hasVideoContent = value; }
    public boolean getHasMediaContent() { return hasMediaContent; }
    public void setHasMediaContent(boolean value) { hasMediaContent = value; }

    /** The media view: by default an image of the media image. */
    public View createMediaContentView(Context context) {
        ImageView image = new ImageView(context);
        // A Drawable wins over a Uri when both are set; with neither, the empty ImageView is still
        // returned, so the result is never null.
        if (mediaImage != null) {
            image.setImageDrawable(mediaImage);
        } else if (mediaImageUri != null) {
            image.setImageURI(mediaImageUri);
        }
        return image;
    }

    /**
     * The default has no ad-choices view; a subclass overrides this or calls
     * createAdChoicesContent with its own url.
     */
    public View createAdChoicesContentView(Context context) {
        return null;
    }

    /** A small mark that opens the url; null without a url. */
    public View createAdChoicesContent(final Context context, final String url) {
        // A null or empty url gives no view, so the caller must handle null.
        if (url == null || url.isEmpty()) return null;
        ImageView view = new ImageView(context);
        // Turns 20 dp into px, rounded to the nearest pixel: at density 2.75, 20 * 2.75 + 0.5 =
        // 55.5, and the cast gives 55.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the caller's context. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work when that context is not an Activity, such as the application
                // context.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Does nothing by default; a subclass overrides it to act once its assets sit in view inside
     * container, and may report events to listener.
     */
    public void onRenderedInView(ViewGroup view, ViewGroup container, NativeAssets assets, AdCallback listener) {
    }

    /** Drops the click listeners the ad set on the asset views. */
    public void onDetachFromView(ViewGroup view, ViewGroup container, NativeAssets assets) {
        // Only the views that assets lists as clickable are cleared, and any listener on them is
        // removed whoever set it; an empty list does nothing.
        for (View clickable : assets.getClickableViews()) {
            clickable.setOnClickListener(null);
        }
    }
}
