package com.velvovik.mediation

import android.app.Activity
import android.content.Context

/** The application context and the resumed Activity. */
interface ContextService {
    fun getContext(): Context

    fun getActivity(): Activity?

    fun activity(): Activity? = getActivity()
}

/** A mediation entry's label. */
interface MediationInfo {
    val sourceLabel: String
}
