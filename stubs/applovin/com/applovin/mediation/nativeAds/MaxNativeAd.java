/* Stand-in for the AppLovin MAX SDK (not served here): only the members the project calls. */
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MaxNativeAd {
    private final Builder builder;

    public MaxNativeAd(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return builder.title;
    }

    public String getBody() {
        return builder.body;
    }

    public String getAdvertiser() {
        return builder.advertiser;
    }

    public String getCallToAction() {
        return builder.callToAction;
    }

    public Double getStarRating() {
        return builder.starRating;
    }

    public float getMediaContentAspectRatio() {
        return builder.mediaContentAspectRatio;
    }

    public MaxNativeAdImage getIcon() {
        return builder.icon;
    }

    public MaxNativeAdImage getMainImage() {
        return builder.mainImage;
    }

    public View getMediaView() {
        return builder.mediaView;
    }

    public View getOptionsView() {
        return builder.optionsView;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean shouldPrepareViewForInteractionOnMainThread() {
        return false;
    }

    public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) {
        return false;
    }

    public boolean isContainerClickable() {
        return true;
    }

    public static class MaxNativeAdImage {
        private final Drawable drawable;
        private final Uri uri;

        public MaxNativeAdImage(Drawable drawable) {
            this.drawable = drawable;
            this.uri = null;
        }

        public MaxNativeAdImage(Uri uri) {
            this.drawable = null;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static class Builder {
        private String title;
        private String body;
        private String advertiser;
        private String callToAction;
        private Double starRating;
        private float mediaContentAspectRatio;
        private MaxNativeAdImage icon;
        private MaxNativeAdImage mainImage;
        private View mediaView;
        private View optionsView;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setAdvertiser(String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            this.starRating = starRating;
            return this;
        }

        public Builder setMediaContentAspectRatio(float ratio) {
            this.mediaContentAspectRatio = ratio;
            return this;
        }

        public Builder setIcon(MaxNativeAdImage icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMainImage(MaxNativeAdImage mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            this.optionsView = optionsView;
            return this;
        }
    }
}
