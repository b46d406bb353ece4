package com.cymevia.sdk.ads.fullscreen

/**
 * A full-screen ad: shown once it is loaded.
 */
abstract class KPFullScreenAd {
    abstract val isLoaded: Boolean

    abstract fun show()
}
