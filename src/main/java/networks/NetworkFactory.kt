package networks

import com.velvovik.internal.mediation.AdNetwork

/**
 * The known ad networks by id (the source id every ad reports) and by name. Each network's
 * adapter class is com.velvovik.adapters.<folder>.<Name>Adapter; a network whose class is not in
 * the build reports as not integrated.
 */
object NetworkFactory {
    private val known: Array<AdNetwork?> = arrayOfNulls(34)

    private fun add(id: Int, name: String, folder: String?, className: String = name) {
        known[id] = AdNetwork(id, id, name,
            folder?.let { "com.velvovik.adapters.$it.${className}Adapter" }, null)
    }

    init {
        add(0, "Google", "google")
        add(1, "Vungle", "vungle")
        add(3, "Chartboost", "chartboost")
        add(4, "UnityAds", null)
        add(5, "AppLovin", "applovin")
        add(6, "SuperAwesome", null)
        add(7, "StartIo", "startio")
        add(9, "Facebook", "facebook")
        add(10, "InMobi", "inmobi")
        add(11, "DTExchange", "dtexchange")
        add(12, "MyTarget", null)
        add(14, "IronSource", "ironsource")
        add(15, "Yandex", null)
        add(16, "DraraTix", null)
        add(18, "Smaato", null)
        add(19, "Bigo", "bigo")
        add(20, "Ogury", "ogury")
        add(21, "Madex", null)
        add(23, "Mintegral", "mintegral")
        add(24, "Pangle", "pangle")
        add(25, "YsoNetwork", "ysonetwork")
        add(26, "Kidoz", "kidoz")
        add(28, "PubMatic", null)
        add(29, "Verve", null)
        add(30, "GoogleAdManager", null)
        add(32, "Custom", null)
        add(33, "CAS", "exchange", "Exchange")
    }

    /** Every known network, in id order. */
    val all: List<AdNetwork> get() = known.filterNotNull()

    /** The network of the id; an unknown id gives the custom network. */
    fun find(id: Int): AdNetwork = known.getOrNull(id) ?: known[32]!!

    fun fromId(id: Int): AdNetwork = find(id)

    fun byIndex(index: Int): AdNetwork = find(index)

    fun bySourceId(id: Int): AdNetwork = find(id)

    fun findNetwork(id: Int): AdNetwork = find(id)

    fun getSdk(id: Int): AdNetwork = find(id)

    /** The network of the name, in any case (AdMob is Google); null when unknown. */
    fun byName(name: String): AdNetwork? = known.firstOrNull { it != null && it.name.equals(name, true) }
        ?: known[0].takeIf { name.equals("AdMob", true) }

    fun findByName(name: String): AdNetwork? = byName(name)
}

typealias NetworkLookup = NetworkFactory
typealias Networks = NetworkFactory
