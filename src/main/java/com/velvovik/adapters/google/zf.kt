package com.velvovik.adapters.google

import com.velvovik.mediation.core.MediationAd
import java.lang.ref.WeakReference

/** The delayed impression report under its minified name (app.tasks3.ActionRunnable kind 21). */
object zf {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(reference: WeakReference<*>) = sendImpressionCallback(reference as WeakReference<MediationAd>)
}
