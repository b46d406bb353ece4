package com.velvovik.adapters.exchange.rendering.views.interstitial;

/** The interstitial whose close icon is to be shown (c: the InterstitialView). */
public class d_2 {
    public Object c;

    public d_2(Object c) {
        this.c = c;
    }
}
