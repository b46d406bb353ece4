package Jb

/** JSON text helpers. */
object B_2 {
    /** Appends the value as a quoted JSON string. */
    @JvmStatic
    fun a(builder: StringBuilder, value: String) {
        builder.append('"')
        for (ch in value) {
            when {
                ch == '"' || ch == '\\' -> builder.append('\\').append(ch)
                ch == '\n' -> builder.append("\\n")
                ch < ' ' -> builder.append(String.format("\\u%04x", ch.code))
                else -> builder.append(ch)
            }
        }
        builder.append('"')
    }
}

/** Writes values into a JSON object [JsonTreeEncoder]: a is the stack of tags, b the elements put so far. */
open class r_2 {
    @JvmField
    val a = ArrayList<String>()
    @JvmField
    val b = LinkedHashMap<String, Ib.m_2>()

    /** Puts the element under the key. */
    open fun N(element: Ib.m_2, key: String) {
        b[key] = element
    }
}
