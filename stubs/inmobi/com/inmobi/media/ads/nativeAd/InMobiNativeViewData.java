// Stand-in for InMobi's InMobiNativeViewData (InMobi SDK): the native ad's asset views handed over for tracking.
package com.inmobi.media.ads.nativeAd;

import android.view.View;
import android.view.ViewGroup;

public class InMobiNativeViewData {
    public final ViewGroup parent;
    public View title, cta, advertiser, rating, description, icon;

    private InMobiNativeViewData(ViewGroup parent) {
        this.parent = parent;
    }

    public static class Builder {
        private final InMobiNativeViewData data;

        public Builder(ViewGroup parent) {
            data = new InMobiNativeViewData(parent);
        }

        public Builder setTitleView(View view) { data.title = view; return this; }

        public Builder setCTAView(View view) { data.cta = view; return this; }

        public Builder setAdvertiserView(View view) { data.advertiser = view; return this; }

        public Builder setRatingView(View view) { data.rating = view; return this; }

        public Builder setDescriptionView(View view) { data.description = view; return this; }

        public Builder setIconView(View view) { data.icon = view; return this; }

        public InMobiNativeViewData build() { return data; }
    }
}
