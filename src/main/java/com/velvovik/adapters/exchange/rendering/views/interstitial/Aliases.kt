package com.velvovik.adapters.exchange.rendering.views.interstitial

/** The exchange interstitial under its minified name. */
typealias zr = com.velvovik.adapters.exchange.api.rendering.InterstitialView
