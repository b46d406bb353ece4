package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.content.AdSourceSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.SdkAdapter
import errors.AdError2
import logging.Logger
import networks.NetworkFactory

/**
 * An ad network: its id (the source id its ads report), the entry id it is listed under, its
 * name and its adapter class. The adapter is created once, on first use.
 */
class AdNetwork(
    val sourceId: Int,
    val id: Int,
    val name: String,
    private val adapterClass: String?,
    requiredVersion: String?
) {
    val requiredVersion: String = requiredVersion ?: SDK_VERSION
    val networkName: String get() = name
    val displayName: String get() = name

    /** This network's settings from the SDK's settings file. */
    @Volatile
    var settings = AdSourceSettings(null, sourceId)

    private var adapter: SdkAdapter? = null

    fun sourceSettings(): AdSourceSettings = settings

    val loadConfig: AdSourceSettings get() = settings

    /** The adapter, created when asked; a network without its adapter class gets a stand-in that fails loads. */
    @Synchronized
    fun getAdapter(create: Boolean): SdkAdapter {
        adapter?.let { return it }
        val created = try {
            adapterClass?.let { Class.forName(it).getDeclaredConstructor().newInstance() as SdkAdapter }
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            Logger.log(ServiceLocator, "Create $name adapter failed " + Log.getStackTraceString(e), Log.ERROR)
            null
        } ?: NotIntegratedAdapter()
        created.network = this
        if (created is NotIntegratedAdapter) created.status = AdapterStatus.NotIntegrated
        if (create || created is NotIntegratedAdapter) adapter = created
        return created
    }

    /** NotIntegrated without the adapter class, else the adapter's state (creating it when asked). */
    fun resolveStatus(create: Boolean): AdapterStatus {
        val current = adapter
        if (current != null) return current.status
        if (adapterClass == null) return AdapterStatus.NotIntegrated
        return getAdapter(create).status
    }

    /** Called by the adapter when its init ends. */
    fun onAdapterInitialized(adapter: SdkAdapter) {
        MainAdAdapter.onNetworkInitialized(this, adapter)
    }

    override fun toString(): String = name

    /** The adapter of a network whose adapter class is not in the build. */
    private class NotIntegratedAdapter : SdkAdapter() {
        override fun createLoader(request: AdRequest2): CreativeInfo? {
            request.fail(AdError2(7, "${network.name} adapter not integrated"))
            return null
        }
    }

    companion object {
        const val SDK_VERSION = "4.6.3"

        @JvmField
        val lock = Any()

        /** The networks by entry id; known networks sit at their ids (filled on first use, after the factory's table). */
        val cache: MutableList<AdNetwork?> by lazy {
            ArrayList<AdNetwork?>().apply {
                NetworkFactory.all.forEach { network ->
                    while (size <= network.id) add(null)
                    this[network.id] = network
                }
            }
        }

        val defaultNetwork: AdNetwork get() = NetworkFactory.find(14)
        val secondaryNetwork: AdNetwork get() = NetworkFactory.find(29)

        /** The network of full unit paths ("account/unit") used without mediation settings. */
        val directNetwork: AdNetwork get() = NetworkFactory.find(0)

        fun fromId(id: Int): AdNetwork = NetworkFactory.find(id)
        fun fromSourceId(id: Int): AdNetwork = NetworkFactory.find(id)
        fun fromName(name: String): AdNetwork? = NetworkFactory.byName(name)
    }
}
