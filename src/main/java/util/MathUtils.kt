package util

object MathUtils {
    fun roundToInt(value: Float): Int = Math.round(value)
}

/** A builder of this text followed by the char. */
fun String.toStringBuilder(char: Char): StringBuilder = StringBuilder(this).append(char)
