/* Stand-in for ironSource's ContextProvider (the SDK is not served here): the Activity the SDK shows in. */
package com.ironsource.environment

import android.app.Activity

class ContextProvider private constructor() {
    var currentActiveActivity: Activity? = null
        private set

    fun updateActivity(activity: Activity) {
        currentActiveActivity = activity
    }

    companion object {
        private val instance = ContextProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
