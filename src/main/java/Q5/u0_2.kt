package Q5

/** Serializer lookup. */
object u0_2 {
    /** The serializer made for the class (its companion's serializer()), or null. */
    @JvmStatic
    fun s0(kClass: fa.d_2): Db.c_2? = try {
        val companion = kClass.a.getField("Companion").get(null)
        companion.javaClass.getMethod("serializer").invoke(companion) as? Db.c_2
    } catch (e: ReflectiveOperationException) {
        null
    }
}
