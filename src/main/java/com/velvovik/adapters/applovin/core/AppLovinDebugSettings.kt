/*
 * Writes named internal settings into the AppLovin SDK's settings store. applyDebugSettings resets
 * a fixed group of keys, and outside debug mode it also calls clearFlags. Each write goes through
 * setSetting, which resolves the key with findSetting and skips any key that is not found. Nothing
 * is written when AppLovinAdapterUtils.sdk is null.
 */
package com.velvovik.adapters.applovin.core

import android.util.Log
import com.applovin.impl.t3
import com.applovin.impl.z4_2
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.settingsStore

object AppLovinDebugSettings {

    fun clearFlags() {
        val sdk = AppLovinAdapterUtils.sdk ?: return
        setSetting("saf", "", sdk)
        setSetting("saui", "", sdk)
    }

    fun applyDebugSettings() {
        val sdk = AppLovinAdapterUtils.sdk ?: return
        setSetting("mra_af", "", sdk)
        setSetting("mra", -1, sdk)
        setSetting("teouauiidb", false, sdk)
        setSetting("susaode", false, sdk)
        setSetting("auto_init_mediation_debugger", false, sdk)

        // The two flag keys are reset only when debug mode is off; in debug mode they keep their
        // current values.
        if (!AppLovinAdapterUtils.debugMode)
            clearFlags()
    }

    @Throws(ClassNotFoundException::class)
    fun findSetting(key: String): z4_2? {
        // Make sure the settings holder class is initialized before the lookup
        Class.forName(t3::class.java.name)
        val value = z4_2.a(key)
        if (value != null) {
            return value
        } else {
            Log.w("CAS.AI_C", "Internal property '$key' not found")
            return null
        }
    }

    /**
     * Any throwable from the lookup or the store is logged and swallowed, including
     * ClassNotFoundException, so one failing key does not stop the keys after it.
     */
    private fun setSetting(name: String, value: Any, sdk: AppLovinSdk) {
        try {
            val setting = findSetting(name)
            if (setting != null) {
                sdk.settingsStore.a(setting, value)
            }
        } catch (e: Throwable) {
            Log.w("CAS.AI_C", "Internal settings failed", e)
        }
    }
}
