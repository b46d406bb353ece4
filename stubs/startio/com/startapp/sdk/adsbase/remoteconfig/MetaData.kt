/* Stand-in for the Start.io SDK; the rule is in adsbase/StartAppAd.kt. Its remote settings. */
package com.startapp.sdk.adsbase.remoteconfig

class MetaData {
    private var stopAutoLoadAmount = 3
    private var stopAutoLoadPreCacheAmount = 3

    /** How many failed loads the SDK reloads by itself. */
    fun Y() = stopAutoLoadAmount

    /** How many failed pre-cache loads the SDK reloads by itself. */
    fun Z() = stopAutoLoadPreCacheAmount

    companion object {
        private val instance = MetaData()

        @JvmStatic
        fun E() = instance
    }
}
