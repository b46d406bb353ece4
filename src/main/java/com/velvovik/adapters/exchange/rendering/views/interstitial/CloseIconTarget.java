package com.velvovik.adapters.exchange.rendering.views.interstitial;

/** The interstitial whose close icon is to be shown. */
public class CloseIconTarget {
    public Object interstitial;

    public CloseIconTarget(Object interstitial) {
        this.interstitial = interstitial;
    }
}
