package com.velvovik.sdk

import com.velvovik.internal.content.AdImpression

/** Told of each ad impression, with its revenue data. */
interface AdEventListener {
    fun onAdImpression(impression: AdImpression)
}
