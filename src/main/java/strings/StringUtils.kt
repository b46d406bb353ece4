/*
 * Tells whether a char occurs anywhere in a text: "abc" with 'b' gives true.
 */
package strings

object StringUtils {
    fun containsChar(text: String, char: Char): Boolean = text.indexOf(char) >= 0
}
