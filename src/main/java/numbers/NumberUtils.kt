/*
 * Rounds a float to the nearest int, halves upward: 2.5f gives 3, -2.5f gives -2.
 */
package numbers

object NumberUtils {
    fun round(value: Float): Int = Math.round(value)
}
