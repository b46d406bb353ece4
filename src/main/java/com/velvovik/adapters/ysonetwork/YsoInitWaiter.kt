/*
 * Reports YSO Network readiness to an ad request by checking the SDK status each time it runs. It
 * reports success once initialized and failure for any status other than Initialized or
 * Initializing.
 */
package com.velvovik.adapters.ysonetwork

import ads.AdError2
import com.velvovik.mediation.core.AdRequest
import com.velvovik.sdk.base.AdExecutor
import com.ysocorp.ysonetwork.YsoNetwork
import com.ysocorp.ysonetwork.enums.YNEnumInitializationStatus

/**
 * Polls the YSO Network initialization status until it is finished.
 */
class YsoInitWaiter(
    private val request: AdRequest
) : Runnable {

    override fun run() {
        when (YsoNetwork.initializationStatus()) {
            YNEnumInitializationStatus.Initialized -> {
                request.onSourceReady()
            }
            YNEnumInitializationStatus.Initializing -> {
                // Schedules this same runnable again with a delay of 500, so polling repeats with
                // no retry limit until the status changes.
                AdExecutor.runDelayed(500, this)
            }
            else -> {
                request.onSourceFailed(AdError2.INIT_FAILED)
            }
        }
    }
}
