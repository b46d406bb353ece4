/* Stand-in for ironSource's AdapterAdListener (the LevelPlay SDK is not served here): how a custom network's adapter
   answers LevelPlay's load of one instance (a banner with its view) and reports the shown ad's events. */
package com.ironsource.mediationsdk.adunit.adapter.internal.listener

import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType

interface AdapterAdListener {
    fun onAdLoadSuccess()
    fun onAdLoadSuccess(view: View, layoutParams: FrameLayout.LayoutParams?)
    fun onAdLoadFailed(errorType: AdapterErrorType, errorCode: Int, errorMessage: String?)
    fun onAdOpened()
    fun onAdShowFailed(errorCode: Int, errorMessage: String?)
    fun onAdClicked()
    fun onAdClosed()
    fun onAdRewarded()
}
