package fa

/** A class reference [KClass]; k() is its simple name. */
data class d_2(@JvmField val a: Class<*>) {
    fun k(): String? = a.simpleName
}

/** A type [KType]; i() is its classifier. */
class w_2(private val classifier: Any?) {
    fun i(): Any? = classifier
}

/** The nullable form of a serializer. */
class H_2(@JvmField val a: Db.c_2) : Db.c_2 by a {
    companion object {
        @JvmStatic
        fun F(serializer: Db.c_2): Db.c_2 = H_2(serializer)
    }
}
