/* Stand-in for ironSource's AdData (the LevelPlay SDK is not served here): what LevelPlay hands a custom network's
   adapter for one instance: the instance's configuration and its ad unit's data. */
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdData(private val configuration: Map<String, Any>, val adUnitData: Map<String, Any>?) {
    fun getString(key: String): String? = configuration[key] as? String
}
