package Fb

/** A serial descriptor: what a serializable type is called and what it holds. */
interface g_2 {
    /** The serial name. */
    fun j(): String
}

/** A serial kind. */
open class Kind(private val name: String) {
    override fun toString() = name
}

/** SerialKind.CONTEXTUAL. */
object k : Kind("CONTEXTUAL") {
    @JvmField
    val b = this
}

/** PolymorphicKind.OPEN. */
object c_2 : Kind("OPEN") {
    @JvmField
    val b = this
}

/** StructureKind.OBJECT. */
object l_2 : Kind("OBJECT") {
    @JvmField
    val e = this
}

/** A descriptor tied to the class it is used for [withContext]: named "serialName<SimpleName>". */
class b_2(@JvmField val a: g_2, @JvmField val b: fa.d_2) : g_2 {
    override fun j() = a.j() + "<" + b.k() + ">"
}

/** Builds a descriptor's elements [ClassSerialDescriptorBuilder]; b holds its annotations. */
class a_2(@JvmField val serialName: String) {
    @JvmField
    var b: List<Any?> = emptyList()
    @JvmField
    val names = ArrayList<String>()
    @JvmField
    val descriptors = ArrayList<g_2>()

    companion object {
        /** Adds an element. */
        @JvmStatic
        fun a(builder: a_2, name: String, descriptor: g_2) {
            builder.names.add(name)
            builder.descriptors.add(descriptor)
        }
    }
}

/** A built descriptor: f are the element names, g their descriptors, k the type parameters. */
class h_2(
    private val serialName: String,
    @JvmField val kind: Kind,
    @JvmField val f: Array<String>,
    @JvmField val g: Array<g_2>,
    @JvmField val k: Array<g_2>,
    @JvmField val annotations: List<Any?>
) : g_2 {
    override fun j() = serialName
}
