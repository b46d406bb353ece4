package C8

/** Makes the descriptor of a JSON element class: kind 2 to 6 are JsonPrimitive, JsonNull, JsonLiteral, JsonObject, JsonArray. */
class d_2(private val kind: Int) : Y9.a_2<Fb.g_2> {
    override fun invoke(): Fb.g_2 {
        val (name, serialKind) = listOf("JsonPrimitive" to "STRING", "JsonNull" to "ENUM", "JsonLiteral" to "STRING",
            "JsonObject" to "MAP", "JsonArray" to "LIST")[kind - 2]
        return a2.q_2.f("kotlinx.serialization.json.$name", Fb.Kind(serialKind), emptyArray())
    }
}
