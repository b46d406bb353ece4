package com.velvovik.adapters.google.wrapper

import com.google.android.gms.ads.mediation.MediationAdCallback

/** A bridged ad's close reported to Google's callback, under its minified name (app.tasks3.ActionRunnable kind 20). */
object zz {
    @JvmStatic
    fun e(callback: MediationAdCallback) = callback.onAdClosed()
}
