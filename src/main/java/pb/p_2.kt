package pb

/** Text helpers. */
object p_2 {
    /** Whether the text is empty or only whitespace. */
    @JvmStatic
    fun t0(text: CharSequence): Boolean = text.isBlank()
}
