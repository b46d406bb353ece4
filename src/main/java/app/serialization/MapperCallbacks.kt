/*
 * Maps one input value to one output, choosing the body by the kind fixed at construction. Kinds 0
 * and 1 look up a serializer for a class, and kind 1 also passes it to H_2.F. Kind 2 logs a
 * DataStore corruption and returns a replacement value. Kinds 3 and 4 describe or format JSON
 * elements. Most later kinds cast the value and forward it to one static function. Kinds 24 to 27
 * are generic helpers: iterator, identity and a null test.
 */
package app.serialization

import Hb.b0_2

import Ib.p_2

import Jb.B_2

import L9.z_2

import Q5.u0_2

import android.util.Log
import android.view.inputmethod.InputMethodSubtype

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Mh
import com.inmobi.media.Og
import com.inmobi.media.Rf
import com.inmobi.media.Ue
import com.inmobi.media.Yg
import com.inmobi.media.Zg
import com.inmobi.media.bk
import com.inmobi.media.f6_2
import com.inmobi.media.gi
import com.inmobi.media.oi
import com.inmobi.media.t7
import com.inmobi.media.y3_2
import com.startapp.sdk.internal.ea_2
import com.startapp.sdk.internal.o7_2

import fa.H_2

import java.lang.ref.WeakReference

import org.json.JSONObject

import sb.y_2

/**
 * The kind is fixed at construction, so each instance always runs the same branch.
 */
class MapperCallbacks(
    val kind: Int
) : Y9.b_2<Any?, Any?> {

    // One class serves several callbacks; kind selects the body to run.
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val kClass = value as fa.d_2
                // The u0_2.s0 lookup comes first; Db.g_2 is built only when that fails and b0_2.g
                // accepts the class, otherwise the result is null.
                var serializer: Db.c_2? = u0_2.s0(kClass)
                if (serializer == null) {
                    serializer = if (b0_2.g(kClass)) Db.g_2(kClass) else null
                }
                return serializer
            }

            1 -> {
                val kClass = value as fa.d_2
                var serializer: Db.c_2? = u0_2.s0(kClass)
                if (serializer == null) {
                    serializer =
                        if (b0_2.g(kClass)) Db.g_2(kClass) else null
                }
                // Same lookup as kind 0, but a found serializer goes to H_2.F, and a missing one
                // still yields null.
                return if (serializer != null) {
                    H_2.F(serializer)
                } else {
                    null
                }
            }

            2 -> {
                Log.w(
                        "FirebaseSessions",
                        "CorruptionException in session configs DataStore",
                        value as f0.c_2
                    )

                // Returns L6.k.b as the replacement, so reading continues after a corruption
                // instead of failing.
                return L6.k.b
            }

            3 -> {
                val builder = value as Fb.a_2

                // Registers five named element descriptors in a fixed order, each wrapping C8.d_2
                // with the arguments 2 to 6 in turn.
                Fb.a_2.a(builder, "JsonPrimitive", p_2(C8.d_2(2)))
                Fb.a_2.a(builder, "JsonNull", p_2(C8.d_2(3)))
                Fb.a_2.a(builder, "JsonLiteral", p_2(C8.d_2(4)))
                Fb.a_2.a(builder, "JsonObject", p_2(C8.d_2(5)))
                Fb.a_2.a(builder, "JsonArray", p_2(C8.d_2(6)))
                return z_2.a
            }

            4 -> {
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val element = entry.value as Ib.m_2

                // Builds the key text through B_2.a, then a colon, then the element's toString,
                // with no separator added.
                return StringBuilder().apply {
                    B_2.a(
                        this,
                        key
                    )
                    append(':')
                    append(element)
                }.toString()
            }

            5 -> {
                // Kinds 5 to 23 cast the value to the parameter type of one static function and
                // return its result; a value of the wrong type throws ClassCastException.
                return B1_2.a(value as AppSetIdInfo)
            }

            6 -> {
                return Mh.a(value as I2_2)
            }

            7 -> {
                return Og.a(value as String)
            }

            8 -> {
                return Og.b(value as String)
            }

            9 -> {
                return Rf.a(value as WeakReference<*>)
            }

            10 -> {
                return Ue.a(value as Map.Entry<*, *>)
            }

            11 -> {
                return Yg.a(value as Zg)
            }

            12 -> {
                return bk.a(value as I2_2)
            }

            13 -> {
                return f6_2.a(value as Int)
            }

            14 -> {
                return gi.c(value as oi)
            }

            15 -> {
                return gi.a(value as JSONObject)
            }

            16 -> {
                return gi.b(value as oi)
            }

            17 -> {
                return gi.a(value as oi)
            }

            18 -> {
                return t7.a(value as gi)
            }

            19 -> {
                return y3_2.a(value as I2_2)
            }

            20 -> {
                return ea_2.a(value as InputMethodSubtype)
            }

            21 -> {
                return ea_2.b(value as InputMethodSubtype)
            }

            22 -> {
                return ea_2.a(value as String)
            }

            23 -> {
                return o7_2.a(value as Boolean)
            }

            24 -> {
                return (value as ob.i_2<*>).iterator()
            }

            25 -> {
                return (value as Iterable<*>).iterator()
            }

            26 -> {
                return value
            }

            27 -> {
                // Returns a Boolean: true only for a null value.
                return (value == null) as Any
            }

            else -> {
                // The cast rejects anything that is not a P9.i_2; a P9.i_2 that is not a y_2
                // yields null.
                val element = value as P9.i_2
                return if (element is y_2) element else null
            }


        }
    }
}
