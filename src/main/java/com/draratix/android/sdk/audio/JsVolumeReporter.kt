package com.draratix.android.sdk.audio

import com.draratix.android.sdk.core.js.QuickJsEngine

internal class JsVolumeReporter(
    private val jsEngine: QuickJsEngine,
) : VolumeChangeListener {

    override fun onVolumeChange(volume: VolumeSnapshot) {
        /**
         * 'OnVolumeChange' API returns volume value in between 0 and 1
         * as 0 means `minimum` and 1 means `maximum` of the range
         */
        val volumeFraction = try {
            // For example, current 7, max 15 and min 0 gives about 0.47. The value is inserted
            // into the script as a number literal.
            volume.current / (volume.max - volume.min).toFloat()
        } catch (e: ArithmeticException) {
            0f
        }
        jsEngine.evaluate("HYPRAudioStatusManager.onVolumeChange($volumeFraction);")
    }
}
