package Gb

/** A decoder [Decoder]: reads a value in some format; a() is its serializers module. */
interface c_2 {
    fun a(): SerializersModule
}

/** An encoder [Encoder]: writes a value in some format; a() is its serializers module. */
interface d_2 {
    fun a(): SerializersModule
}

/** Serializers chosen at run time, by class [SerializersModule]. */
class SerializersModule(private val contextual: Map<fa.d_2, Db.c_2>) {
    /** The contextual serializer of the class, or null. */
    fun getContextual(kClass: fa.d_2, typeArgumentsSerializers: List<Db.c_2>): Db.c_2? = contextual[kClass]
}
