/*
 * Plain JUnit tests, run without Android, for small runtime pieces. They cover ChainedException
 * keeping its cause, JniClassLoader's delegation, and ObserverRegistry with its SafeIterator,
 * which tolerates removals and additions during nested iteration. They also cover MultiTask
 * selector 1, which cancels a pending call's stream once its deadline has passed. The deadline
 * helper wires a recording Stream into a PendingCall and returns the cancellation description for
 * checking.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.diagnostics.DetailsCollector;
import app.rpc.CallKeys;
import app.rpc.CallStatus;
import app.rpc.ClientStream;
import app.tasks3.PendingCall;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import org.junit.Test;

public class RuntimePlainTest {
    @Test
    public void chainedExceptionAndJniClassLoader() throws Exception {
        Throwable cause = new IllegalStateException();
        assertSame(cause, new ChainedException("m", cause).getCause());
        JniClassLoader loader = new JniClassLoader();
        assertSame(String.class, loader.loadClass("java.lang.String"));
        // findClass does not locate a class that loadClass resolves through the parent loader.
        assertThrows(ClassNotFoundException.class, () -> loader.findClass("java.lang.String"));
        new NativeCallTask(1, 2).run();
    }

    @Test
    public void safeIteratorSkipsRemovedAndTheLastOneCompacts() {
        ObserverRegistry registry = new ObserverRegistry();
        registry.observers.addAll(Arrays.asList("A", null, "B"));
        // The null slot stands for a removed observer, and needsCompact asks the last iterator to
        // finish to drop it.
        registry.needsCompact = true;
        SafeIterator outer = new SafeIterator(registry);
        SafeIterator inner = new SafeIterator(registry);
        ArrayList<Object> seen = new ArrayList<>();
        while (inner.hasNext()) seen.add(inner.next());
        assertEquals(Arrays.asList("A", "B"), seen);
        // The inner pass skips the null, but while outer is still open the list keeps all three
        // slots.
        assertEquals(3, registry.observers.size());
        // An observer added during iteration sits beyond outer's end point, so outer sees only A
        // and B before throwing NoSuchElementException.
        registry.addObserver("C");
        assertEquals("A", outer.next());
        assertEquals("B", outer.next());
        assertThrows(NoSuchElementException.class, outer::next);
        // When outer ends, iterationDepth returns to 0 and the list is compacted: the null is gone
        // and C is kept.
        assertEquals(Arrays.asList("A", "B", "C"), registry.observers);
        assertEquals(0, registry.iterationDepth);
        assertThrows(UnsupportedOperationException.class, outer::remove);
    }

    /** The transport's stream, as a call hands it in. */
    static final class Stream implements ClientStream {
        CallStatus cancelled;

        @Override
        public void appendDetails(DetailsCollector details) {
            details.append("remote_addr=here");
        }

        @Override
        public void cancel(CallStatus status) {
            cancelled = status;
        }
    }

    private static String deadline(long nanos, Long delay) {
        Stream stream = new Stream();
        PendingCall call = new PendingCall(stream);
        // The resolution delay in nanoseconds is an optional call option; without it, the
        // description reports 0.000000000.
        if (delay != null) call.options.put(CallKeys.RESOLUTION_DELAY, delay);
        new MultiTask(nanos, call, 1).run();
        assertEquals("DEADLINE_EXCEEDED", stream.cancelled.code);
        return stream.cancelled.description;
    }

    @Test
    public void deadlineCancelsTheStreamWithItsDescription() {
        // 1 500 000 000 ns prints as 1.500000000s with nine decimals, a negative value keeps its
        // sign, 250 000 000 ns of delay prints as 0.250000000, and the stream's details follow in
        // brackets.
        assertEquals("deadline exceeded after 1.500000000s. Name resolution delay 0.000000000 seconds. [remote_addr=here]",
                deadline(1_500_000_000L, null));
        assertEquals("deadline exceeded after -1.500000000s. Name resolution delay 0.250000000 seconds. [remote_addr=here]",
                deadline(-1_500_000_000L, 250_000_000L));
    }
}
