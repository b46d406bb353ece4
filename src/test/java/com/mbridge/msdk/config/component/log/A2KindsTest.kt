/*
 * Checks how instances of a_2 behave, each built with a different integer kind. Each test feeds
 * one kind the input of the interface it is used through: a five-argument evaluate predicate, Task
 * continuations, Bundle conversion of b_2 with styled text, and single-call interfaces such as
 * apply, onSuccess, createExtractors, shouldFollowRedirect and a JSON merge. Kind 0 appears in
 * several tests as the fallback case for each interface. Doc implements m6.k with fixed answers to
 * d and e, so each branch of kind 14's continuation can be reached.
 */
package com.mbridge.msdk.config.component.log

import Q8.l0_2
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import app.tasks4.ErrorCode
import app.tasks4.FirestoreException
import app.tasks4.FirestoreSettings
import app.tasks4.PersistentCacheSettings
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Tasks
import com.startapp.sdk.internal.ng
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import y0.b_2
import y0.e_2
import y0.f_2
import y0.g_2
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class A2KindsTest {
    private class Doc(val found: Boolean, val missing: Boolean) : m6.k {
        override fun d() = found
        override fun e() = missing
    }

    @Test
    fun id3FramePredicatePicksCommentAndMpegLocationFrames() {
        val frames = a_2(16)
        // Kind 16 accepts COMM at version 3, COM at 2 and MLLT at 4 and rejects TIT2; with kind 5,
        // the same COMM input is rejected.
        assertTrue(frames.evaluate(3, 'C'.code, 'O'.code, 'M'.code, 'M'.code))
        assertTrue(frames.evaluate(2, 'C'.code, 'O'.code, 'M'.code, 0))
        assertTrue(frames.evaluate(4, 'M'.code, 'L'.code, 'L'.code, 'T'.code))
        assertFalse(frames.evaluate(3, 'T'.code, 'I'.code, 'T'.code, '2'.code))
        assertFalse(a_2(5).evaluate(3, 'C'.code, 'O'.code, 'M'.code, 'M'.code))
    }

    @Test
    fun continuationsReadCacheRelayOutcomeAndMapErrors() {
        val found = Doc(true, false)
        // Kind 14 returns the result itself when d is true, returns null when only e is true, and
        // throws a FirestoreException with UNAVAILABLE when both are false.
        assertSame(found, a_2(14).then(Tasks.forResult(found)))
        assertNull(a_2(14).then(Tasks.forResult(Doc(false, true))))
        assertEquals(ErrorCode.UNAVAILABLE, (assertThrows(Exception::class.java) { a_2(14).then(Tasks.forResult(Doc(false, false))) } as FirestoreException).code)

        // Kind 15 returns a new Task: successful with a null result for a successful input, or
        // carrying the same exception for a failed one.
        val relayed = a_2(15).then(Tasks.forResult("x")) as com.google.android.gms.tasks.Task<*>
        assertTrue(relayed.isSuccessful && relayed.result == null)
        val cause = IOException("down")
        assertSame(cause, (a_2(15).then(Tasks.forException<Any>(cause)) as com.google.android.gms.tasks.Task<*>).exception)

        // Kind 0 passes a null result through, rethrows a FirestoreException as it is, turns l0_2
        // into a FirestoreException with the same code, and wraps any other exception with
        // UNKNOWN, keeping it as the cause.
        assertNull(a_2(0).then(Tasks.forResult(null)))
        val own = FirestoreException("no", ErrorCode.ABORTED)
        assertSame(own, assertThrows(Exception::class.java) { a_2(0).then(Tasks.forException<Any>(own)) })
        assertEquals(ErrorCode.NOT_FOUND, (assertThrows(Exception::class.java) { a_2(0).then(Tasks.forException<Any>(l0_2(ErrorCode.NOT_FOUND))) } as FirestoreException).code)
        val wrapped = assertThrows(Exception::class.java) { a_2(0).then(Tasks.forException<Any>(cause)) } as FirestoreException
        assertEquals(ErrorCode.UNKNOWN, wrapped.code)
        assertSame(cause, wrapped.cause)
    }

    @Test
    fun cueRoundTripsThroughBundle() {
        val text = SpannableString("ruby and mark")
        // Spans: f_2 over 0..4, g_2 over 9..13 with inclusive flags, e_2 over 5..8, and a plain
        // Any over 0..1 whose type the conversion does not know.
        text.setSpan(f_2("ru", 1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(g_2(1, 2, 3), 9, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        text.setSpan(e_2(), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(Any(), 0, 1, 0)
        val bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888)
        // Argument order differs from field letters: the assertions below show 4 and 0.75f land in
        // n and o, and 0.8f and 0.1f in j and k.
        val cue = b_2(text, Layout.Alignment.ALIGN_CENTER, null, bitmap, 0.5f, 1, 2, 0.25f, 3,
            4, 0.75f, 0.8f, 0.1f, true, Color.BLUE, 5, 16f)

        // Writing the bundle into a Parcel and reading it back forces a real serialization, so the
        // round trip cannot pass by reusing the same objects.
        val parcel = Parcel.obtain()
        parcel.writeBundle(a_2(26).apply(cue) as Bundle)
        parcel.setDataPosition(0)
        val back = a_2(25).apply(parcel.readBundle()) as b_2

        assertEquals("ruby and mark", back.a.toString())
        val spanned = back.a as Spanned
        val ruby = spanned.getSpans(0, spanned.length, f_2::class.java).single()
        assertEquals(listOf("ru", 1, 0, 4), listOf(ruby.a, ruby.b, spanned.getSpanStart(ruby), spanned.getSpanEnd(ruby)))
        val mark = spanned.getSpans(0, spanned.length, g_2::class.java).single()
        assertEquals(listOf(1, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE), listOf(mark.a, mark.b, mark.c, spanned.getSpanFlags(mark)))
        assertEquals(5, spanned.getSpanStart(spanned.getSpans(0, spanned.length, e_2::class.java).single()))
        // Only the three known spans come back, so the plain Any span is dropped in the round
        // trip.
        assertEquals(3, spanned.getSpans(0, spanned.length, Any::class.java).size)
        // The null field stays null and the bitmap comes back as 2 by 3.
        assertEquals(listOf<Any?>(Layout.Alignment.ALIGN_CENTER, null, 2, 3),
            listOf(back.b, back.c, back.d.width, back.d.height))
        assertEquals(listOf<Any>(0.5f, 1, 2, 0.25f, 3, 4, 0.75f, 0.8f, 0.1f, true, Color.BLUE, 5, 16f),
            listOf(back.e, back.f, back.g, back.h, back.i, back.n, back.o, back.j, back.k, back.l, back.m, back.p, back.q))

        // An empty bundle gives a null text, with -Float.MAX_VALUE, Int.MIN_VALUE, false,
        // Color.BLACK and 0f in the checked fields.
        val bare = a_2(25).apply(Bundle()) as b_2
        assertNull(bare.a)
        assertEquals(listOf<Any>(-Float.MAX_VALUE, Int.MIN_VALUE, false, Color.BLACK, 0f), listOf(bare.e, bare.f, bare.l, bare.m, bare.q))
    }

    @Test
    fun otherKindsEachDoTheirJob() {
        // A b of -9223372036854775807 yields 0 under kind 0, while kind 3 returns b (42)
        // unchanged.
        assertEquals(0L, a_2(0).apply(p1.a_2().apply { b = -9223372036854775807L }))
        assertEquals(42L, a_2(3).apply(p1.a_2().apply { b = 42L }))
        // Kind 6: persistent cache settings with persistence off gives y_2, local cache settings
        // with persistence on gives t_2, and no cache settings with persistence on gives y_2.
        assertTrue(a_2(6).apply(FirestoreSettings().apply { cacheSettings = PersistentCacheSettings(); persistenceEnabled = false }) is j6.y_2)
        assertTrue(a_2(6).apply(FirestoreSettings().apply { cacheSettings = app.tasks4.LocalCacheSettings(); persistenceEnabled = true }) is j6.t_2)
        assertTrue(a_2(6).apply(FirestoreSettings().apply { persistenceEnabled = true }) is j6.y_2)

        // Kind 18 yields one m1.l_2 extractor with a set to UNSUPPORTED and b set to 16; kind 1
        // yields one n1.c_2.
        val mp4 = a_2(18).createExtractors().single() as m1.l_2
        assertSame(p1.h_2.UNSUPPORTED, mp4.a)
        assertEquals(16, mp4.b)
        assertTrue(a_2(1).createExtractors().single() is n1.c_2)

        // Kind 2 copies the app set id into the static ng.appSetId, which is read straight back.
        a_2(2).onSuccess(AppSetIdInfo("set-1", 1))
        assertEquals("set-1", ng.appSetId)
        var ran = false
        // Kind 0 runs the Q8.e_2 callback it is given.
        a_2(0).onSuccess(Q8.e_2 { ran = true })
        assertTrue(ran)

        // Kind 23 refuses the redirect and kind 0 allows it.
        assertFalse(a_2(23).shouldFollowRedirect(null, "https://a.test/"))
        assertTrue(a_2(0).shouldFollowRedirect(null, "https://a.test/"))
        val first = JSONObject("""{"a":1,"b":1}""")
        val second = JSONObject("""{"b":2}""")
        // For key b, kind 11 takes the second object's value (2) and kind 0 keeps the first's (1).
        assertEquals(2, a_2(11).a(first, second).getInt("b"))
        assertEquals(1, a_2(0).a(first, second).getInt("b"))
    }
}
