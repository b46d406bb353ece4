package M9

/** Array helpers. */
object k {
    @JvmStatic
    fun <T> e0(array: Array<T>): List<T> = array.asList()
}

/** List helpers. */
object n_2 {
    /** The last element. */
    @JvmStatic
    fun A0(list: List<*>): Any? = list.last()
}

/** The empty list. */
object v_2 {
    @JvmField
    val b: List<Nothing> = emptyList()
}

/** A read-only collection base [AbstractCollection]. */
abstract class a_2<E> : AbstractCollection<E>()
