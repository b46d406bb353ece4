package a2

/** Descriptor builders [buildSerialDescriptor]. */
object q_2 {
    /** Whether the window's content fits inside the system bars (API 30+). */
    @JvmStatic
    fun H(window: android.view.Window, decorFitsSystemWindows: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) window.setDecorFitsSystemWindows(decorFitsSystemWindows)
    }

    /** A descriptor whose elements the builder action adds. */
    @JvmStatic
    fun e(serialName: String, kind: Fb.Kind, typeParameters: Array<Fb.g_2>, builderAction: Y9.b_2<Any?, Any?>): Fb.g_2 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        val builder = Fb.a_2(serialName)
        builderAction.invoke(builder)
        return Fb.h_2(serialName, kind, builder.names.toTypedArray(), builder.descriptors.toTypedArray(), typeParameters, builder.b)
    }

    /** A descriptor with no elements. */
    @JvmStatic
    fun f(serialName: String, kind: Fb.Kind, typeParameters: Array<Fb.g_2>): Fb.g_2 {
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        return Fb.h_2(serialName, kind, emptyArray(), emptyArray(), typeParameters, emptyList())
    }
}
