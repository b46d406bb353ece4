package Hb

/** Serialization helpers. */
object b0_2 {
    /** The hash code of a built descriptor, from its name, type parameters and elements. */
    @JvmStatic
    fun e(descriptor: Fb.h_2, typeParameters: Array<Fb.g_2>): Int {
        var result = descriptor.j().hashCode()
        result = 31 * result + typeParameters.contentHashCode()
        result = 31 * result + descriptor.f.contentHashCode()
        return 31 * result + descriptor.g.map { it.j() }.hashCode()
    }

    /** Whether the class is an interface, whose values are written polymorphically. */
    @JvmStatic
    fun g(kClass: fa.d_2): Boolean = kClass.a.isInterface

    /** Fails for a class that has no serializer. */
    @JvmStatic
    fun i(kClass: fa.d_2): Nothing = throw Db.i_2("Serializer for class '" + kClass.k() + "' is not found.", null)
}

/** The String serializer; b is its descriptor. */
object p0_2 {
    @JvmField
    val b: Fb.g_2 = a2.q_2.f("kotlin.String", Fb.Kind("STRING"), emptyArray())
}

/** A descriptor's element names (e) and descriptors (i). */
class d0_2(@JvmField val e: Array<String>, private val elements: Array<Fb.g_2>) {
    fun i(index: Int): Fb.g_2 = elements[index]
}

/** The Triple serializer: the serializers of first, second and third. */
class q0_2(@JvmField val a: Db.c_2, @JvmField val b: Db.c_2, @JvmField val c: Db.c_2)

/** The Unit serializer. */
class Z_2
