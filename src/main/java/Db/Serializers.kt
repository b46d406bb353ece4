package Db

/** A serializer [KSerializer]: describes, writes and reads one kind of value. */
interface c_2 {
    val descriptor: Fb.g_2

    fun deserialize(decoder: Gb.c_2): Any?

    fun serialize(encoder: Gb.d_2, value: Any)
}

/**
 * The polymorphic serializer of a base class [PolymorphicSerializer]: the module picks the serializer, by the value's
 * own class when writing and by the base class when reading.
 */
class g_2(@JvmField val baseClass: fa.d_2) : c_2 {
    override val descriptor: Fb.g_2
        get() = Fb.b_2(a2.q_2.f("kotlinx.serialization.Polymorphic", Fb.c_2.b, emptyArray()), baseClass)

    override fun deserialize(decoder: Gb.c_2): Any? =
        (decoder.a().getContextual(baseClass, emptyList()) ?: Hb.b0_2.i(baseClass)).deserialize(decoder)

    override fun serialize(encoder: Gb.d_2, value: Any) {
        val kClass = fa.d_2(value.javaClass)
        (encoder.a().getContextual(kClass, emptyList()) ?: Hb.b0_2.i(kClass)).serialize(encoder, value)
    }
}

/** The serialization failure [SerializationException]. */
open class i_2(message: String?, cause: Throwable?) : IllegalArgumentException(message, cause)
