package com.velvovik.mediation.core;

import android.view.ViewGroup;

/** A banner request: its size and layout, and the banner delivered. */
public interface AdContext extends AdRequest2, BannerSize {
    /** The standard size's layout in px. */
    ViewGroup.LayoutParams getAdLayoutParams();

    /** The size's layout in px with the height capped. */
    ViewGroup.LayoutParams getFlexLayoutParams();

    BannerAd2 getMediationAd();

    /** Delivers the loaded banner. */
    void setMediationAd(BannerAd2 ad);
}
