package I9

/** String building helpers. */
object b_2 {
    /** A builder holding the text and then the separator. */
    @JvmStatic
    fun K(text: String, separator: Char): StringBuilder = StringBuilder().append(text).append(separator)
}
