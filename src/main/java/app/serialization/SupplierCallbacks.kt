/*
 * Produces a value with no input, choosing the body by kind and reading a kind-specific object
 * from source. Kinds 0 and 4 build serial descriptors whose element setup is left to
 * SerializerCallbacks kinds 1 and 3. The remaining kinds read from a list, make a random UUID,
 * return an iterator, report an activity fully drawn, build a share-provider authority, or forward
 * source to a static function. The else branch returns source unchanged.
 */
package app.serialization

import Hb.Z_2
import Hb.b0_2

import a2.q_2

import android.app.Activity
import android.content.Context

import androidx.activity.ComponentActivity

import com.chartboost.sdk.impl.nd
import com.inmobi.media.A0_2
import com.inmobi.media.Gd
import com.inmobi.media.Kc
import com.inmobi.media.L0_2
import com.inmobi.media.U2_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.bn
import com.inmobi.media.db_2
import com.inmobi.media.gi
import com.inmobi.media.hd
import com.inmobi.media.k3_2
import com.inmobi.media.la_2
import com.inmobi.media.y2_2
import com.qonversion.flutter.sdk.qonversion_flutter_sdk.QonversionPlugin
import com.startapp.sdk.internal.ib_2
import com.startapp.sdk.internal.y6_2

import fa.w_2

import java.util.ArrayList
import java.util.UUID

/**
 * The source is cast per kind, so a source of the wrong type fails only when invoke runs.
 */
class SupplierCallbacks(
    val source: Any?,
    val kind: Int
) : Y9.a_2<Any?> {

    // One class serves several callbacks; kind selects the body to run.
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val serializer = source as Db.g_2

                // The same serializer becomes the context of SerializerCallbacks kind 1, which
                // reads its baseClass to name the value element, while Fb.b_2 ties the result to
                // that base class.
                return Fb.b_2(
                    q_2.e(
                        "kotlinx.serialization.Polymorphic",
                        Fb.c_2.b, arrayOf<Fb.g_2>(),
                        SerializerCallbacks(serializer, 1)
                    ), serializer.baseClass
                )
            }

            1 -> {
                // Only the first element is read; an empty list throws IndexOutOfBoundsException.
                return ((source as ArrayList<*>)[0] as w_2).i()
            }

            2 -> {
                return b0_2.e(source as Fb.h_2, source.k)
            }

            3 -> {
                return (source as nd).b()
            }

            4 -> {
                // The Unit descriptor uses SerializerCallbacks kind 3, which declares no elements.
                return q_2.e(
                    "kotlin.Unit", Fb.l_2.e, arrayOf<Fb.g_2>(),
                    SerializerCallbacks(
                        source as Z_2, 3
                    )
                )
            }

            5 -> {
                // Each call makes a new random id, so the value is not cached.
                return UUID.randomUUID().toString()
            }

            6 -> {
                return (source as Array<Any?>).iterator()
            }

            7 -> {
                return (source as Iterable<*>).iterator()
            }

            8 -> {
                (source as ComponentActivity).reportFullyDrawn()
                return null
            }

            9 -> {
                // Kinds 9 to 24 cast source and return the result of one static function.
                return A0_2.b(source as A0_2)
            }

            10 -> {
                return Gd.a(source as Gd)
            }

            11 -> {
                return Kc.a(source as Kc)
            }

            12 -> {
                return L0_2.a(source as L0_2)
            }

            13 -> {
                return X5_2.a(source as X5_2)
            }

            14 -> {
                return a2_2.e(source as a2_2)
            }

            15 -> {
                return bn.a(source as bn)
            }

            16 -> {
                return com.inmobi.media.d_2.b(source as Y9.a_2<*>)
            }

            17 -> {
                return db_2.a(source as db_2)
            }

            18 -> {
                return gi.l(source as String)
            }

            19 -> {
                return hd.a(source as hd)
            }

            20 -> {
                return k3_2.b(source as U2_2)
            }

            21 -> {
                return la_2.d(source as la_2)
            }

            22 -> {
                return y2_2.a(source as y2_2)
            }

            23 -> {
                return QonversionPlugin.a(source as QonversionPlugin)
            }

            24 -> {
                return y6_2.a(source as ib_2)
            }

            25 -> {
                val owner = source as com.facebook.d_2
                // Uses the activity in owner.d when there is one, otherwise owner.c as a Context.
                // A package name of p.q gives "p.q.flutter.share_provider".
                val activity = owner.d as Activity?
                return app.text.Strings.concat(
                    (activity ?: owner.c as Context).packageName,
                    ".flutter.share_provider"
                )
            }

            else -> {
                return source
            }
        }
    }
}
