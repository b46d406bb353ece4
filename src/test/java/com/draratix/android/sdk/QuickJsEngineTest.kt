/*
 * Exercises QuickJsEngine: evaluating an expression for its value, exposing a Kotlin object as a
 * script global, reporting script errors to listeners added to engine.listeners, and behaviour
 * after close.
 */
package com.draratix.android.sdk

import com.draratix.android.sdk.core.js.QuickJsEngine
import com.draratix.android.sdk.initialization.EvaluationError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickJsEngineTest {
    /**
     * Counter lets the test see that calls from a script reach Kotlin with their arguments, which
     * are added to hits.
     */
    class Counter { var hits = 0; fun hit(n: Int) { hits += n } }

    @Test
    fun evaluatesPublishesAndReportsErrors() {
        val engine = QuickJsEngine()
        val errors = ArrayList<EvaluationError>()
        engine.listeners.add { errors.add(it) }

        assertEquals(3, engine.evaluateForResponse("1+2"))
        val counter = Counter()
        engine.setGlobal("counter", counter)
        engine.evaluate("counter.hit(2); counter.hit(3);")
        assertEquals(5, counter.hits)
        assertTrue(errors.isEmpty())

        engine.evaluate("throw new Error('boom')")
        // The message is passed to assertTrue so that a failure shows the actual error text.
        assertTrue(errors.single().message, errors.single().message.startsWith("HyprEvalError Error: boom"))
        // Reading a property of an undefined name returns null and is also reported, which makes
        // two errors in total.
        assertNull(engine.evaluateForResponse("undefinedName.x"))
        assertEquals(2, errors.size)

        engine.close()
        // Once closed, the engine returns null instead of a value.
        assertNull(engine.evaluateForResponse("1+2"))
    }
}
