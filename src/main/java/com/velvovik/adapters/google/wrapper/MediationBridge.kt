package com.velvovik.adapters.google.wrapper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback

/** The bridge of this SDK's ad into Google's mediation; deferred callbacks go through the statics. */
open class MediationBridge {
    companion object {
        /** The ad opened (shown). */
        @JvmStatic
        fun notifyOpened(bridge: MediationBridge, callback: MediationAdCallback) = callback.onAdOpened()

        /** The show failed. */
        @JvmStatic
        fun notifyFailed(callback: MediationAdCallback, error: AdError) = callback.onAdFailedToShow(error)
    }
}
