/* Stand-in for the Start.io SDK; the rule is in adsbase/StartAppAd.kt. */
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.Ad

interface AdEventListener {
    fun onReceiveAd(ad: Ad)
    fun onFailedToReceiveAd(ad: Ad?)
}

interface AdDisplayListener {
    fun adHidden(ad: Ad?)
    fun adDisplayed(ad: Ad?)
    fun adClicked(ad: Ad?)
    fun adNotDisplayed(ad: Ad?)
}

interface VideoListener {
    fun onVideoCompleted()
}
