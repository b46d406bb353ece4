package com.velvovik.adapters.exchange.rendering.models

/** What a rendered ad is: a VAST video or not, and its placement. */
class AdDetails {
    var isVast = false
    var placementId: String? = null
}
