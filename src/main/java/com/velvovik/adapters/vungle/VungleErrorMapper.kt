/*
 * Maps a VungleError to the mediation AdError2. Listed codes become shared constants or code 10
 * with the SDK message, and every other code becomes code 0 with the message.
 */
package com.velvovik.adapters.vungle

import android.annotation.SuppressLint
import ads.AdError2
import com.vungle.ads.VungleError

@SuppressLint("SwitchIntDef")
internal fun VungleError.toAdError(): AdError2 {
  return when (code) {
    2, 201, 207, 222, 500, 30001 -> AdError2(10, errorMessage)
    6 -> AdError2.NOT_INITIALIZED
    210 -> AdError2.NOT_READY
    212, 10001, 10002 -> AdError2.NO_FILL
    217 -> AdError2.TIMEOUT
    304, 307 -> AdError2.EXPIRED
    else -> AdError2(0, errorMessage)
  }
}
