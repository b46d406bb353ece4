/*
 * Reads a list item, giving null for an index out of range.
 */
package lists

object ListUtils {
    fun <T> getOrNull(index: Int, list: List<T?>): T? = if (index >= 0 && index < list.size) list[index] else null
}
