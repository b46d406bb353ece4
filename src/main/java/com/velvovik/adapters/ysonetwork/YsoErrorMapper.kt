package com.velvovik.adapters.ysonetwork

import ads.AdError2
import com.ysocorp.ysonetwork.enums.YNEnumActionError

object YsoErrorMapper {
    /** A YSO Network load error as the SDK's error; an error without a match keeps its name. */
    fun casErrorFromYso(error: YNEnumActionError): AdError2 = when (error) {
        YNEnumActionError.NoFill -> AdError2.NO_FILL
        YNEnumActionError.Timeout -> AdError2.TIMEOUT
        YNEnumActionError.Network -> AdError2.NO_CONNECTION
        YNEnumActionError.Initialization -> AdError2.NOT_INITIALIZED
        else -> AdError2(0, error.name)
    }
}
