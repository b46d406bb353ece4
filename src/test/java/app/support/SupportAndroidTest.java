/*
 * Robolectric tests for input and SDK helpers. They cover
 * SpanRemovingHandler.deleteSurroundingText, which deletes whole UnitSpan ranges touched by a
 * deletion at a collapsed caret inside one batch edit. They also cover the handler's fixed answers
 * for formats, channel calls and menus. SdkInitializer is tested for its current-player lookup,
 * which replies through a ResultSink, and for its crash-handler setup. Reply and Connection record
 * what the code under test did so the tests can inspect it afterwards.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import androidx.media3.common.b_2;
import channel.ResultSink;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import crash.CrashHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import spans.UnitSpan;

@RunWith(RobolectricTestRunner.class)
public class SupportAndroidTest {
    /** A channel reply that keeps what it was given. */
    static final class Reply implements ResultSink {
        /**
         * Successes are stored as they are and errors as "code: message", so one list shows every
         * reply in order.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            got.add(code + ": " + message);
        }
    }

    /** A connection that counts its batch edits. */
    static final class Connection extends BaseInputConnection {
        int begun, ended;

        Connection() {
            // The true flag makes this an editable connection on a throwaway view.
            super(new View(RuntimeEnvironment.getApplication()), true);
        }

        @Override
        public boolean beginBatchEdit() {
            // The pre-increment counts each call and always returns true.
            return ++begun > 0;
        }

        @Override
        public boolean endBatchEdit() {
            return ++ended > 0;
        }
    }

    /**
     * A negative spanStart skips the UnitSpan, and the selection runs from caretStart to caretEnd.
     */
    private static Editable text(String s, int spanStart, int spanEnd, int caretStart, int caretEnd) {
        Editable editable = new SpannableStringBuilder(s);
        if (spanStart >= 0) editable.setSpan(new UnitSpan(), spanStart, spanEnd, 0);
        Selection.setSelection(editable, caretStart, caretEnd);
        return editable;
    }

    @Test
    public void deleteSurroundingTextRemovesTouchedSpansWhole() {
        Connection connection = new Connection();
        // With the caret at 2, right after span 1..2, deleting one character before it removes the
        // whole span, leaving "a" within one begin/end batch pair.
        Editable ab = text("ab", 1, 2, 2, 2);
        assertTrue(SpanRemovingHandler.deleteSurroundingText(connection, ab, 1, 0, false));
        assertEquals("a", ab.toString());
        assertEquals(1, connection.begun);
        assertEquals(1, connection.ended);
        // Here the span covers the surrogate pair at 1..3 and the flag is true, so the whole pair
        // goes.
        Editable emoji = text("a\uD83D\uDE00", 1, 3, 3, 3);
        assertTrue(SpanRemovingHandler.deleteSurroundingText(connection, emoji, 1, 0, true));
        assertEquals("a", emoji.toString());
        // Each of these returns false: no span, a non-collapsed selection, null text, a negative
        // length, and with the flag true a text that starts with a lone low surrogate.
        assertFalse(SpanRemovingHandler.deleteSurroundingText(connection, text("ab", -1, 0, 2, 2), 1, 0, false));
        assertFalse(SpanRemovingHandler.deleteSurroundingText(connection, text("ab", 1, 2, 0, 2), 1, 0, false));
        assertFalse(SpanRemovingHandler.deleteSurroundingText(connection, null, 1, 0, false));
        assertFalse(SpanRemovingHandler.deleteSurroundingText(connection, text("ab", 1, 2, 2, 2), -1, 0, false));
        assertFalse(SpanRemovingHandler.deleteSurroundingText(connection, text("\uDE00b", 0, 2, 1, 1), 1, 0, true));
    }

    @Test
    public void handlerSupportsNoFormatAndAnswersCallsWithNull() {
        SpanRemovingHandler handler = new SpanRemovingHandler();
        b_2 format = new b_2();
        format.m = "text/vtt";
        // The handler supports no format yet answers 1 for replacement behaviour and throws
        // IllegalStateException from create.
        assertFalse(handler.supportsFormat(format));
        assertEquals(1, handler.getReplacementBehavior(format));
        assertThrows(IllegalStateException.class, () -> handler.create(format));
        Reply reply = new Reply();
        // An empty Invocation is answered with one null success.
        handler.onMethodCall(new channel.Invocation(), reply);
        assertEquals(java.util.Collections.singletonList(null), reply.got);
        assertFalse(handler.onSubMenuOpened(null));
    }

    @Test
    public void fetchCurrentPlayerRepliesWithThePlayerOrTheFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reply reply = new Reply();
        // A null activity produces no reply at all.
        SdkInitializer.fetchCurrentPlayer(null, reply, false);
        assertTrue(reply.got.isEmpty());
        SdkInitializer.fetchCurrentPlayer(activity, reply, false);
        // With no signed-in player, the reply is an error with code "error" and message "4:
        // SIGN_IN_REQUIRED".
        assertEquals("error: 4: SIGN_IN_REQUIRED", reply.got.get(0));
        PlayersClient.signedIn = new Player() {
            @Override
            public String getDisplayName() {
                return "Ann";
            }

            @Override
            public String getPlayerId() {
                return "p1";
            }
        };
        // The static signed-in player is reset in finally so later tests start signed out.
        try {
            SdkInitializer.fetchCurrentPlayer(activity, reply, true);
        } finally {
            PlayersClient.signedIn = null;
        }
        // On success the reply is a map holding displayName and playerID.
        Map<?, ?> player = (Map<?, ?>) reply.got.get(1);
        assertEquals("Ann", player.get("displayName"));
        assertEquals("p1", player.get("playerID"));
    }

    @Test
    public void crashHandlerInstallsOnceAndSendsPendingReports() {
        // Installing changes the process-wide default handler, so it is restored and
        // CrashHandler's statics are cleared in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Passing false installs nothing.
            new SdkInitializer().n(false);
            assertNull(CrashHandler.installed);
            CrashHandler.pending.add("report");
            // Passing true drains the pending reports and installs CrashHandler as the default
            // handler.
            new SdkInitializer().n(true);
            assertTrue(CrashHandler.pending.isEmpty());
            assertSame(CrashHandler.installed, Thread.getDefaultUncaughtExceptionHandler());
            new SdkInitializer().n(true);
            // A second enable logs "Already enabled!" as the second entry under tag p3.b.
            assertEquals("Already enabled!", ShadowLog.getLogsForTag("p3.b").get(1).msg);
            // An uncaught exception becomes a pending report whose text includes the exception's
            // message.
            CrashHandler.installed.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            assertTrue(CrashHandler.pending.get(0).contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            CrashHandler.installed = null;
            CrashHandler.pending.clear();
        }
    }
}
