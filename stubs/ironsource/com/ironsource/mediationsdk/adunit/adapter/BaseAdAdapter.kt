/* Stand-in for the base of a LevelPlay custom network adapter (the LevelPlay SDK is not served here): LevelPlay creates
   the adapter by class name (public no-argument constructor), loads one instance through it and shows the winner. */
package com.ironsource.mediationsdk.adunit.adapter

import android.app.Activity
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

abstract class BaseAdAdapter {
    abstract fun loadAd(adData: AdData, listener: AdapterAdListener)

    abstract fun showAd(adData: AdData, activity: Activity, listener: AdapterAdListener)
}
