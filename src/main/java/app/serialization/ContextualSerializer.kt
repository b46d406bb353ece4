/*
 * Serializes and deserializes by asking the encoder's or decoder's module, at call time, for a
 * contextual serializer for serializableClass. The serializers array is passed as fallbacks, and
 * when the module returns null, b0_2.i(serializableClass) is used. The descriptor wraps a
 * contextual descriptor built with SerializerCallbacks kind 0.
 */
package app.serialization

import Hb.b0_2

import a2.q_2

class ContextualSerializer(
    val serializableClass: fa.d_2,
    serializers: Array<Db.c_2>
) : Db.c_2 {

    /**
     * The array is converted once, at construction, into the List that every getContextual call
     * receives.
     */
    val serializers: List<Db.c_2> = M9.k.e0(serializers)

    override val descriptor: Fb.g_2 = Fb.b_2(
        q_2.e(
            "kotlinx.serialization.ContextualSerializer", Fb.k.b, emptyArray(),
            SerializerCallbacks(
                this,
                0
            )
        ), serializableClass
    )



    override fun deserialize(decoder: Gb.c_2): Any? {
        val module = decoder.a()
        // The lookup repeats on every call, so a module change between calls takes effect at once;
        // serialize below uses the same fallback order.
        return (module.getContextual(serializableClass, serializers) ?: b0_2.i(serializableClass)).deserialize(decoder)
    }

    override fun serialize(encoder: Gb.d_2, value: Any) {
        val module = encoder.a()
        (module.getContextual(serializableClass, serializers) ?: b0_2.i(serializableClass)).serialize(encoder, value)
    }
}
