package com.velvovik.adapters.ironsource.core

import android.app.Activity
import com.ironsource.mediationsdk.adunit.adapter.BaseAdAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import errors.AdError2

/**
 * This SDK as a LevelPlay custom network: LevelPlay creates it by class name for each floor
 * instance of a "Core" unit. Its load joins the unit's bridge; its show goes through the instance's
 * pending load.
 */
class CoreAdLoader : BaseAdAdapter() {
    private var translator: PendingLoad? = null

    fun setTranslator(translator: PendingLoad) {
        this.translator = translator
    }

    override fun loadAd(adData: AdData, listener: AdapterAdListener) {
        BridgeRegistry.loadAd(adData, this, listener)
    }

    override fun showAd(adData: AdData, activity: Activity, listener: AdapterAdListener) {
        val translator = translator
        if (translator == null) {
            listener.onAdShowFailed(AdError2.NOT_READY.code, AdError2.NOT_READY.message)
            return
        }
        translator.listener = listener
        translator.show(activity)
    }
}
