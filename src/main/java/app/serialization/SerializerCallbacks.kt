/*
 * Builds serial descriptor parts and answers other one-argument callbacks, choosing the body by
 * kind and reading a kind-specific object from context. Kinds 0 and 3 only set builder.b; kind 0
 * is created by ContextualSerializer and kind 3 by SupplierCallbacks for kotlin.Unit. Kind 1 lays
 * out the polymorphic type and value elements, and kind 5 lays out a triple. Kinds 2 and 4 format
 * one element as "name: description". The remaining kinds log, store, format or forward the value
 * to a static function.
 */
package app.serialization

import Hb.d0_2
import Hb.p0_2
import Hb.q0_2

import I6.I_2
import I6.J_2

import Jb.r_2

import L9.z_2

import M9.v_2

import a2.q_2

import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.Eh
import com.inmobi.media.Ff
import com.inmobi.media.I2_2
import com.inmobi.media.Na_2
import com.inmobi.media.Pe
import com.inmobi.media.S5_2
import com.inmobi.media.W_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.c6_2
import com.inmobi.media.ee
import com.inmobi.media.gi
import com.inmobi.media.hf
import com.inmobi.media.jb_2
import com.inmobi.media.kb
import com.inmobi.media.kk
import com.inmobi.media.la_2
import com.inmobi.media.o4
import com.inmobi.media.t5_2
import com.inmobi.media.t7
import com.inmobi.media.ve
import com.inmobi.media.xa_2
import com.inmobi.media.zc
import com.ironsource.x8_2
import com.startapp.sdk.internal.ea_2

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * The context must match the type that the chosen kind casts it to; a mismatch throws
 * ClassCastException only when invoke runs.
 */
class SerializerCallbacks(
    val context: Any?,
    val kind: Int
) : Y9.b_2<Any?, Any?> {

    // One class serves several callbacks; kind selects the body to run.
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val builder = value as Fb.a_2
                // Apart from this assignment the builder is left empty, so no elements are
                // declared.
                builder.b = v_2.b
                return z_2.a
            }

            1 -> {
                val builder = value as Fb.a_2
                val serializer = context as Db.g_2
                // The polymorphic form is described as two elements, "type" then "value". The
                // value descriptor's name puts serializer.baseClass.k() inside the angle brackets.
                Fb.a_2.a(builder, "type", p0_2.b)
                Fb.a_2.a(
                    builder, "value", q_2.f(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.k() + ">",
                        Fb.k.b, arrayOf<Fb.g_2>()
                    )
                )
                // Set after both elements are added, just as kinds 0 and 3 set it without adding
                // any elements.
                builder.b = v_2.b
                return z_2.a
            }

            // For index 1 this gives descriptor.f[1] + ": " + descriptor.g[1].j(); an index
            // outside f or g throws.
            2 -> {
                val descriptor: Fb.h_2 = context as Fb.h_2

                val index = value as Int
                return descriptor.f[index] + ": " + descriptor.g[index].j()
            }

            3 -> {
                val builder = value as Fb.a_2
                builder.b = v_2.b
                return z_2.a
            }

            // Same format as kind 2, but names come from the e array and the element comes from
            // i(index).
            4 -> {
                val descriptor: d0_2 = context as d0_2

                val index = value as Int
                return descriptor.e[index] + ": " + descriptor.i(index).j()
            }

            5 -> {
                val builder = value as Fb.a_2
                val tripleSerializer = context as q0_2

                // Element order follows the fields of the triple, first, second and then third,
                // and indexes are assigned in that order.
                Fb.a_2.a(builder, "first", tripleSerializer.a.descriptor)
                Fb.a_2.a(builder, "second", tripleSerializer.b.descriptor)
                Fb.a_2.a(builder, "third", tripleSerializer.c.descriptor)
                return z_2.a
            }

            6 -> {
                Log.w(
                        "FirebaseSessions",
                        "CorruptionException in session data DataStore",
                        value as f0.c_2
                    )

                // After logging, it returns a fresh I_2 built from context.a.a(null), with two
                // nulls, in place of the corrupted data.
                return I_2((context as J_2).a.a(null), null, null)
            }

            7 -> {
                (context as r_2).N(
                    value as Ib.m_2,
                    M9.n_2.A0(context.a) as String
                )

                return z_2.a
            }

            8 -> {
                (context as Ref.ObjectRef<Any?>).element = value as Ib.m_2
                return z_2.a
            }
            9 -> {
                // Identity check: a collection that contains itself prints this placeholder
                // instead of calling its own toString again, which would recurse.
                if (value === context as M9.a_2<*>) {
                    return "(this Collection)"
                }
                return value.toString()
            }
            10 -> {
                // The Bundle value for this key, which may be null, is appended to the builder
                // that I9.b_2.K returns for the key and '='.
                return I9.b_2.K(
                    value as String,
                    '='
                ).append((context as Bundle).get(value)).toString()
            }
            11 -> {
                // A null AppSetIdInfo leaves id and scope unchanged. Otherwise both are set together
                // from the same info.
                val appSetInfo = value as AppSetIdInfo?
                if (appSetInfo != null) {
                    // The context is cast only in this non-null case, so a null value never checks
                    // the context type.
                    val appSetId = context as com.velvovik.internal.services.AppSetId
                    appSetInfo.id.also { appSetId.id = it }
                    appSetInfo.scope.also { appSetId.scope = it }
                }
                return z_2.a

            }

            12 -> {
                // Kinds 12 to 28 and the else branch pass the context and the value, both cast, to
                // one static function and return its result.
                return Eh.a(context as Set<*>, value as o4)
            }

            13 -> {
                return Na_2.a(context as Na_2, value as I2_2)
            }

            14 -> {
                return S5_2.a(context as S5_2, value as JSONObject)
            }

            15 -> {
                return X5_2.a(context as X5_2, value as JSONObject)
            }

            16 -> {
                return com.inmobi.media.Z_2.a(context as com.inmobi.media.Z_2, value as W_2)
            }

            17 -> {
                return a2_2.a(context as a2_2, value as c6_2)
            }

            18 -> {
                val shortValue = value as Short
                return ee.a(context as ve, shortValue)
            }

            19 -> {
                val booleanValue = value as Boolean
                return gi.a(context as gi, booleanValue)
            }

            20 -> {
                return hf.a(context as hf, value as Throwable)
            }

            21 -> {
                return jb_2.a(context as kb, value as W_2)
            }

            22 -> {
                return kk.a(context as kk, value as I2_2)
            }

            23 -> {
                return la_2.a(context as la_2, value as c6_2)
            }

            24 -> {
                return t5_2.a(context as t5_2, value as Throwable)
            }

            25 -> {
                return t7.a(context as Ff, value as gi)
            }

            26 -> {
                return xa_2.a(context as xa_2, value as Pe)
            }

            27 -> {
                return zc.a(context as IntArray, value as I2_2)
            }

            28 -> {
                return com.ironsource.sdk.controller.v_2.c(
                    context as com.ironsource.sdk.controller.v_2,
                    value as x8_2
                )
            }

            else -> {
                return ea_2.a(
                    context as InputMethodManager,
                    value as InputMethodInfo
                )

            }
        }
    }
}
