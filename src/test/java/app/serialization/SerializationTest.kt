/*
 * Robolectric tests for serializer plumbing. ContextualSerializer is checked looking up a
 * serializer by class in the module that the decoder or encoder returns from a().
 * SerializerCallbacks, MapperCallbacks and SupplierCallbacks each choose their behaviour from an
 * integer case number, and the first and last also take a captured object. Point and Recorder give
 * a minimal class whose serializer records what it writes and always reads "read", so tests can
 * see which serializer was picked. Cases that only act on other objects are checked just for
 * returning Unit.
 */
package app.serialization

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

class Point {
    companion object {
        /**
         * Each call returns a fresh Recorder, so lookups by Point through this companion find a
         * serializer.
         */
        fun serializer(): Db.c_2 = Recorder()
    }
}

class Recorder : Db.c_2 {
    var written: Any? = null
    /**
     * The descriptor's serial name is "Point", which the lookup error message quotes.
     */
    override val descriptor: Fb.g_2 = a2.q_2.f("Point", Fb.Kind("CLASS"), emptyArray())
    override fun deserialize(decoder: Gb.c_2): Any? = "read"
    override fun serialize(encoder: Gb.d_2, value: Any) {
        written = value
    }
}

@RunWith(RobolectricTestRunner::class)
class SerializationTest {
    /**
     * The value built from Point::class.java is both the module key and the lookup input below.
     */
    private val point = fa.d_2(Point::class.java)

    /**
     * Creates Fb.a_2("x"), runs the callback on it and returns it, so tests can read the names and
     * descriptors the callback added.
     */
    private fun builder(callback: Y9.b_2<Any?, Any?>) = Fb.a_2("x").also { callback.invoke(it) }

    @Test
    fun contextualSerializerUsesTheModulesSerializer() {
        val recorder = Recorder()
        val module = Gb.SerializersModule(mapOf(point to recorder))
        val serializer = ContextualSerializer(point, emptyArray())
        // The descriptor name wraps the simple class name in
        // kotlinx.serialization.ContextualSerializer<...>.
        assertEquals("kotlinx.serialization.ContextualSerializer<Point>", serializer.descriptor.j())
        // Both directions fetch the serializer from the module: deserialize returns Recorder's
        // "read", and serialize hands "p" on to Recorder.
        assertEquals("read", serializer.deserialize(object : Gb.c_2 { override fun a() = module }))
        serializer.serialize(object : Gb.d_2 { override fun a() = module }, "p")
        assertEquals("p", recorder.written)
        val empty = object : Gb.c_2 { override fun a() = Gb.SerializersModule(emptyMap()) }
        // With no module entry and an empty fallback array, deserialize throws Db.i_2 whose
        // message names 'Point'.
        val e = assertThrows(Db.i_2::class.java) { serializer.deserialize(empty) }
        assertTrue(e.message!!.contains("'Point'"))
        val missing = MissingFieldsException(arrayListOf("id"), "Field 'id' is required", null)
        // MissingFieldsException is a Db.i_2 and keeps the list of missing field names.
        assertTrue(missing is Db.i_2 && missing.missingFields == listOf("id"))
    }

    @Test
    fun serializerCallbacksBuildDescriptors() {
        // Cases 0 and 3 with a null object add no elements.
        assertTrue(builder(SerializerCallbacks(null, 0)).b.isEmpty())
        assertTrue(builder(SerializerCallbacks(null, 3)).b.isEmpty())
        // Case 1 on a polymorphic serializer adds "type" and "value", the latter with the
        // descriptor named Polymorphic<Runnable>.
        val poly = builder(SerializerCallbacks(Db.g_2(fa.d_2(Runnable::class.java)), 1))
        assertEquals(listOf("type", "value"), poly.names)
        assertEquals("kotlinx.serialization.Polymorphic<Runnable>", poly.descriptors[1].j())
        val s = Recorder()
        // Case 5 on a three-serializer value names its elements first, second and third.
        assertEquals(listOf("first", "second", "third"), builder(SerializerCallbacks(Hb.q0_2(s, s, s), 5)).names)
        val h = Fb.h_2("P", Fb.k.b, arrayOf("id"), arrayOf(a2.q_2.f("kotlin.Int", Fb.k.b, emptyArray())), emptyArray(), emptyList())
        // Cases 2 and 4 render element 0 as "name: serial name", here "id: kotlin.Int".
        assertEquals("id: kotlin.Int", SerializerCallbacks(h, 2).invoke(0))
        assertEquals("id: kotlin.Int", SerializerCallbacks(Hb.d0_2(h.f, h.g), 4).invoke(0))
    }

    @Test
    fun serializerCallbacksValuesAndForwards() {
        // Case 6 yields a value whose first field is 32 lowercase hex characters and whose other
        // two fields are null.
        val data = SerializerCallbacks(I6.J_2(I6.SessionGenerator()), 6).invoke(f0.c_2("corrupt", null)) as I6.I_2
        assertTrue((data.a as String).matches(Regex("[0-9a-f]{32}")) && data.b == null && data.c == null)
        val tree = Jb.r_2().apply { a.add("k") }
        val element = Ib.m_2("1")
        // Case 7 stores the element in the tree's map under the key queued in its a list, here
        // "k".
        SerializerCallbacks(tree, 7).invoke(element)
        assertSame(element, tree.b["k"])
        val ref = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        // Case 8 puts its argument into the ObjectRef.
        SerializerCallbacks(ref, 8).invoke(element)
        assertSame(element, ref.element)
        val collection = object : M9.a_2<Any?>() {
            override val size = 0
            override fun iterator() = emptyList<Any?>().iterator()
        }
        // Case 9 prints the collection itself as "(this Collection)", other values by their string
        // form, and null as "null".
        assertEquals("(this Collection)", SerializerCallbacks(collection, 9).invoke(collection))
        assertEquals("3", SerializerCallbacks(collection, 9).invoke(3))
        assertEquals("null", SerializerCallbacks(collection, 9).invoke(null))
        // Case 10 formats a Bundle key as key=value, here "k=5".
        assertEquals("k=5", SerializerCallbacks(Bundle().apply { putInt("k", 5) }, 10).invoke("k"))
        val ids = com.velvovik.internal.services.AppSetId()
        // Case 11 ignores null and otherwise copies id and scope from the AppSetIdInfo.
        SerializerCallbacks(ids, 11).invoke(null)
        assertNull(ids.id)
        SerializerCallbacks(ids, 11).invoke(AppSetIdInfo("app-set", 1))
        assertEquals("app-set", ids.id)
        assertEquals(1, ids.scope)
        val context = RuntimeEnvironment.getApplication()
        val forwards = listOf(setOf<Any>() to o4(), Na_2() to I2_2(), S5_2() to JSONObject(), X5_2() to JSONObject(),
            Z_2() to W_2(), a2_2() to c6_2(), ve() to 1.toShort(), gi() to true, hf() to Throwable(), kb() to W_2(),
            kk() to I2_2(), la_2() to c6_2(), t5_2() to Throwable(), Ff() to gi(), xa_2() to Pe(), intArrayOf() to I2_2(),
            com.ironsource.sdk.controller.v_2() to com.ironsource.x8_2(),
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager to
                InputMethodInfo("p", "p.Ime", "ime", null))
        // Pair i goes to case 12 + i, so cases 12 to 29 are each expected to return Unit.
        forwards.forEachIndexed { i, (ctx, value) -> assertEquals(Unit, SerializerCallbacks(ctx, 12 + i).invoke(value)) }
    }

    @Test
    fun mapperCallbacks() {
        // Case 0 gives a Recorder for Point, a polymorphic serializer based on Runnable for
        // Runnable, and null for String.
        assertTrue(MapperCallbacks(0).invoke(point) is Recorder)
        assertEquals(fa.d_2(Runnable::class.java), (MapperCallbacks(0).invoke(fa.d_2(Runnable::class.java)) as Db.g_2).baseClass)
        assertNull(MapperCallbacks(0).invoke(fa.d_2(String::class.java)))
        // Case 1 wraps the serializer it finds in fa.H_2 and also yields null for String.
        assertTrue((MapperCallbacks(1).invoke(point) as fa.H_2).a is Recorder)
        assertNull(MapperCallbacks(1).invoke(fa.d_2(String::class.java)))
        assertSame(L6.k.b, MapperCallbacks(2).invoke(f0.c_2("corrupt", null)))
        // Case 3 fills the JsonElement descriptor with five subtypes in a fixed order, JsonArray
        // last at index 4.
        val json = Fb.a_2("kotlinx.serialization.json.JsonElement").also { MapperCallbacks(3).invoke(it) }
        assertEquals(listOf("JsonPrimitive", "JsonNull", "JsonLiteral", "JsonObject", "JsonArray"), json.names)
        assertEquals("kotlinx.serialization.json.JsonArray", json.descriptors[4].j())
        // Case 4 renders a map entry as its JSON-quoted key, a colon and the value, so the key a"
        // becomes "a\"" followed by :1.
        assertEquals("\"a\\\"\":1", MapperCallbacks(4).invoke(mapOf("a\"" to Ib.m_2("1")).entries.first()))
        val subtype = InputMethodSubtype.InputMethodSubtypeBuilder().build()
        val forwards = listOf(AppSetIdInfo("x", 1), I2_2(), "s", "s", WeakReference(Any()), mapOf(1 to 2).entries.first(),
            Zg(), I2_2(), 1, oi(), JSONObject(), oi(), oi(), gi(), I2_2(), subtype, subtype, "s", true)
        // The 19 inputs map to cases 5 to 23, each returning Unit.
        forwards.forEachIndexed { i, value -> assertEquals(Unit, MapperCallbacks(5 + i).invoke(value)) }
        // Cases 24 and 25 return an iterator over their input.
        assertEquals(listOf(1), (MapperCallbacks(24).invoke(object : ob.i_2<Int> {
            override fun iterator() = listOf(1).iterator()
        }) as Iterator<*>).asSequence().toList())
        assertEquals(2, (MapperCallbacks(25).invoke(listOf(2)) as Iterator<*>).next())
        assertEquals("v", MapperCallbacks(26).invoke("v"))
        // Case 27 answers true only for null.
        assertEquals(true, MapperCallbacks(27).invoke(null))
        assertEquals(false, MapperCallbacks(27).invoke(1))
        val job = object : sb.y_2 {}
        // Case 28 passes an sb.y_2 through and gives null for another P9.i_2.
        assertSame(job, MapperCallbacks(28).invoke(job))
        assertNull(MapperCallbacks(28).invoke(object : P9.i_2 {}))
    }

    @Test
    fun supplierCallbacks() {
        // Case 0 builds a descriptor named Polymorphic<Runnable> whose inner descriptor holds the
        // elements type and value.
        val poly = SupplierCallbacks(Db.g_2(fa.d_2(Runnable::class.java)), 0).invoke() as Fb.b_2
        assertEquals("kotlinx.serialization.Polymorphic<Runnable>", poly.j())
        assertEquals(listOf("type", "value"), (poly.a as Fb.h_2).f.toList())
        // Case 1 reads element 0 of the list, so an empty list throws IndexOutOfBoundsException.
        assertSame(point, SupplierCallbacks(arrayListOf(fa.w_2(point)), 1).invoke())
        assertThrows(IndexOutOfBoundsException::class.java) { SupplierCallbacks(arrayListOf<Any>(), 1).invoke() }
        val a = Fb.h_2("P", Fb.k.b, arrayOf("id"), emptyArray(), emptyArray(), emptyList())
        val b = Fb.h_2("P", Fb.k.b, arrayOf("id"), emptyArray(), emptyArray(), emptyList())
        // Case 2 gives equal results for two descriptors built from the same name, kind and
        // element names.
        assertEquals(SupplierCallbacks(a, 2).invoke(), SupplierCallbacks(b, 2).invoke())
        assertEquals(Unit, SupplierCallbacks(com.chartboost.sdk.impl.nd(), 3).invoke())
        assertEquals("kotlin.Unit", (SupplierCallbacks(Hb.Z_2(), 4).invoke() as Fb.g_2).j())
        // Case 5 makes a distinct value on each call, even with a null source.
        assertNotEquals(SupplierCallbacks(null, 5).invoke(), SupplierCallbacks(null, 5).invoke())
        // Cases 6 and 7 return iterators over an array and over a list.
        assertEquals("x", (SupplierCallbacks(arrayOf<Any?>("x"), 6).invoke() as Iterator<*>).next())
        assertEquals("y", (SupplierCallbacks(listOf("y"), 7).invoke() as Iterator<*>).next())
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        // Case 8 yields null for a freshly set-up activity.
        assertNull(SupplierCallbacks(activity, 8).invoke())
        val forwards = listOf(A0_2(), Gd(), Kc(), L0_2(), X5_2(), a2_2(), bn(),
            object : Y9.a_2<Int> { override fun invoke() = 1 }, db_2(), "s", hd(), U2_2(), la_2(), y2_2(),
            com.qonversion.flutter.sdk.qonversion_flutter_sdk.QonversionPlugin(), com.startapp.sdk.internal.ib_2())
        // The 16 sources map to cases 9 to 24, each returning Unit.
        forwards.forEachIndexed { i, src -> assertEquals(Unit, SupplierCallbacks(src, 9 + i).invoke()) }
        val context = RuntimeEnvironment.getApplication()
        // Case 25 appends ".flutter.share_provider" to the package name, taken from the activity
        // when one is given and from the context otherwise.
        assertEquals(context.packageName + ".flutter.share_provider",
            SupplierCallbacks(com.facebook.d_2(context, null), 25).invoke())
        assertEquals(activity.packageName + ".flutter.share_provider",
            SupplierCallbacks(com.facebook.d_2(context, activity as Activity), 25).invoke())
        // Case 26 returns its captured source unchanged.
        assertEquals("src", SupplierCallbacks("src", 26).invoke())
    }
}
