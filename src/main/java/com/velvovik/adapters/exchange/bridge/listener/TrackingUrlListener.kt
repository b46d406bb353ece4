package com.velvovik.adapters.exchange.bridge

/**
 * Told when a tracking url has been sent (or given up). Its package is the exchange bridge's; the
 * file sits in a subfolder so that the SDK core builds before that folder does.
 */
interface TrackingUrlListener {
    fun onTrackingURLSuccess(url: String)
}
