package com.velvovik.sdk.base

import androidx.loader.content.i_2

/** A task a lane may repeat while it is active; `handler` is the lane that runs it. */
interface AdTask : Runnable {
    var handler: i_2?

    fun isActive(): Boolean

    fun pause()

    fun cancel() {
        pause()
    }
}
