/*
 * Drives TaskCallbackAdapter under Robolectric with a transfer progress listener and with a
 * pending sign-in call. Progress updates must set the listener's percent and bytes, and post one
 * main-looper message each time the total changes. A failure must answer the pending MethodResult
 * with an error and then clear it.
 */
package app.tasks4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import channel.MethodResult;
import local.ObjectPair;
import plugin.AuthRequest;
import transfer.TransferRequest;

@RunWith(RobolectricTestRunner.class)
public class TaskCallbackAdapterAndroidTest {
    @Test
    public void progressUpdatesPercentAndPostsTheTotalOnlyWhenItChanges() {
        List<Message> posted = new ArrayList<>();
        TransferRequest request = new TransferRequest();
        TransferRequest.ProgressListener listener = new TransferRequest.ProgressListener();
        // Each message is copied because the looper recycles it once its callback returns.
        listener.handler = new Handler(Looper.getMainLooper(), m -> posted.add(Message.obtain(m)));
        request.progressListener = listener;
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(request, 0);

        adapter.updateProgress(5_000_000_000L, 2_500_000_000L);
        adapter.updateProgress(5_000_000_000L, 4_000_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        // Percent is 4,000,000,000 / 5,000,000,000 × 100 = 80. The second update posted nothing
        // because its total matched the first one.
        assertEquals(80f, listener.progress.percent, 0f);
        assertEquals(4_000_000_000L, listener.progress.bytes);
        assertEquals(1, posted.size());
        assertEquals(10, posted.get(0).what);
        // The long total is split across two ints: 5,000,000,000 >> 32 gives arg1 = 1, and its low
        // 32 bits give arg2 = 705,032,704.
        assertEquals(1, posted.get(0).arg1);
        assertEquals(705_032_704, posted.get(0).arg2);
        assertSame(listener, posted.get(0).obj);
        // A negative total yields -1 instead of a ratio.
        adapter.updateProgress(-1, 10);
        assertEquals(-1f, listener.progress.percent, 0f);
    }

    @Test
    public void playGamesFailureAnswersThePendingCallOnce() {
        List<String> errors = new ArrayList<>();
        MethodResult result = (code, message, details) -> errors.add(code + ": " + message);
        AuthRequest request = new AuthRequest();
        request.pendingCall = new ObjectPair("signIn", result);
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(request, 0);
        adapter.onFailure(new IllegalStateException("no account"));
        // This failure must not reach the MethodResult again, since the first one already cleared
        // pendingCall.
        adapter.onFailure(new IllegalStateException());
        assertEquals(List.of("failed_to_authenticate: no account"), errors);
        assertNull(request.pendingCall);
    }
}
