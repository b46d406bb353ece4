/*
 * Wraps an array's iterator as a read-only MutableIterator: hasNext and next delegate to it, and
 * remove always throws.
 */
package app.util

class ArrayIterator(array: Array<Any?>) : MutableIterator<Any?>, Z9.a_2 {
    @JvmField
    val iterator = array.iterator()

    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }

    override fun next(): Any? {
        return iterator.next()
    }

    override fun remove() {
        throw UnsupportedOperationException()
    }
}
