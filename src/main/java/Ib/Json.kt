package Ib

/** A JSON element; its text is its JSON. */
open class m_2(private val text: String) {
    override fun toString() = text
}

/** A descriptor made on first use [defer]. */
class p_2(make: Y9.a_2<Fb.g_2>) : Fb.g_2 {
    private val original by lazy(make)

    override fun j() = original.j()
}
