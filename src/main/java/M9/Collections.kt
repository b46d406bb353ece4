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

    /** The first list's elements, then the second's. */
    @JvmStatic
    fun <T> F0(first: Collection<T>, second: Iterable<T>): List<T> = first + second

    /** The elements once each, in order. */
    @JvmStatic
    fun <T> n0(elements: Iterable<T>): Set<T> = elements.toCollection(LinkedHashSet())

    /** The elements as a list. */
    @JvmStatic
    fun <T> T0(elements: Iterable<T>): List<T> = elements.toList()
}

/** The empty list. */
object v_2 {
    @JvmField
    val b: List<Nothing> = emptyList()
}

/** A read-only collection base [AbstractCollection]. */
abstract class a_2<E> : AbstractCollection<E>()
