package com.velvovik.adapters.exchange.bridge

/** Told when a tracking url has been sent (or given up). */
interface TrackingUrlListener {
    fun onTrackingURLSuccess(url: String)
}
