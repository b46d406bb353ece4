/* Stand-in for AppLovin MAX's renamed internal classes (the SDK can't be had): the core SDK and its ad tracker. */
package com.applovin.impl.sdk

import android.content.Context
import com.applovin.impl.a3_2
import com.applovin.impl.a5_2
import java.util.Collections
import java.util.WeakHashMap

/** The core SDK: its settings store and ad tracker; MAX's views built without a Context take the SDK's. */
class l_2(context: Context) {
    private val settings = a5_2()
    private val tracker = q_2()

    init {
        appContext = context.applicationContext
    }

    fun q0() = settings

    fun c0() = tracker

    companion object {
        private var appContext: Context? = null

        fun context(): Context = appContext ?: error("AppLovinSdk.getInstance(context) was never called")
    }
}

/** Tracks the ads MAX loaded; a(ad) drops one. */
class q_2 {
    private val ads = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<a3_2, Boolean>()))

    fun b(ad: a3_2) {
        ads.add(ad)
    }

    fun a(ad: a3_2) {
        ads.remove(ad)
    }
}
