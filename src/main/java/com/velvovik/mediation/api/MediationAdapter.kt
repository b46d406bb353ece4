/*
 * Declares the load callbacks of a content request's listener (begin, failure, success). Each
 * carries its request, so one listener can tell separate loads apart.
 */
package com.velvovik.mediation.api

import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import errors.AdError2

/** Listens to the load of a content request. */
interface MediationAdapter : AdAgent {
    fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?)

    fun onAdLoadFailure(request: AdRequest2, error: AdError2)

    fun onAdLoadSuccess(request: AdRequest2, ad: MediationAd)
}
