/*
 * Holds one mediation network entry: the network, a label, a JSON settings string and a level,
 * built directly or from a JSON object. The JSON constructor resolves the id through
 * resolveNetwork. That function maps a few fixed ids to predefined networks and otherwise looks up
 * or creates AdNetwork instances in a shared cache guarded by AdNetwork.lock. parseSettings turns
 * the settings string into the params map.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationInfo
import com.facebook.appevents.k
import json.JsonUtils
import lists.ListUtils
import networks.NetworkFactory
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import util.toStringBuilder

class MediationNetwork : BaseRequest, MediationInfo {

    override val sourceLabel: String
        get() = label

    val network: AdNetwork
    val label: String
    val settings: String
    val level: Int

    constructor(
        network: AdNetwork,
        label: String = "",
        settings: String = "",
        level: Int = 0
    ) : super(null) {
        this.network = network
        this.label = label
        this.settings = settings
        this.level = level
    }

    /**
     * A missing label or settings becomes an empty string, and a missing lvl becomes 0.
     */
    constructor(obj: JSONObject) : this(
        resolveNetwork(obj),
        obj.optString("label"),
        obj.optString("settings"),
        obj.optInt("lvl", 0)
    )

    override fun toString(): String {
        return buildName()
    }

    fun buildName(): String {
        val network = network
        val label = label
        // Example: a network named X gives "X" with no label and "X_b" with label b.
        return if (label.isEmpty()) network.name
        else "${network.name}_${label}"
    }

    override fun parseSettings() {
        val logger = ServiceLocator
        val settings = settings
        val errorMessage = "Invalid json ${buildName()}: $settings"
        try {
            // Empty settings leave params null, while a JSON array or other non-object throws. On
            // any error the assignment never finishes, so params keeps its previous value.
            params = if (settings.isNotEmpty()) {
                val value = JSONTokener(settings).nextValue()
                if (value !is JSONObject) {
                    throw JSONException("Unterminated object")
                }
                JsonUtils.toHashMap(value)
            } else null
        } catch (error: Throwable) {
            k.Z(error, errorMessage.toStringBuilder(' '), logger, Log.ERROR)
        }
    }

    companion object {

        private fun resolveNetwork(obj: JSONObject): AdNetwork {
            // A missing id becomes -1, which takes the cache path and is never stored.
            val id = obj.optInt("id", -1)

            return when (id) {
                14 -> AdNetwork.defaultNetwork
                29 -> AdNetwork.secondaryNetwork
                53 -> AdNetwork.defaultNetwork
                67 -> NetworkFactory.byIndex(2)
                68 -> NetworkFactory.byIndex(26)
                else -> {
                    // Lookup and insert share the lock, so concurrent parses of the same id create
                    // only one cached AdNetwork.
                    synchronized(AdNetwork.lock) {
                        var network = ListUtils.getOrNull<AdNetwork>(id, AdNetwork.cache)
                        if (network == null) {
                            val netId = obj.opt("net")?.toString()
                            // A net of AdMob gets a new DSPExchange network under this id; a
                            // missing net gives the name Custom.
                            if (netId == "AdMob") {
                                network = AdNetwork(30, id, "DSPExchange", null, null)
                            } else {
                                if (netId != null) {
                                    // Networks found by name are returned without caching
                                    val found = NetworkFactory.byName(netId)
                                    if (found != null) return@synchronized found
                                }
                                network = AdNetwork(32, id, netId ?: "Custom", null, null)
                            }
                            if (id >= 0) {
                                // Extend the list so the id can be used as an index
                                while (AdNetwork.cache.size <= id) AdNetwork.cache.add(null)
                                AdNetwork.cache[id] = network
                            }
                        }
                        network
                    }
                }
            }
        }
    }
}
