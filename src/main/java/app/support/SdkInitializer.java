/*
 * Combines three jobs: a Play Games current-player request, a sample feed that yields nothing but
 * end of stream, and one-time installation of a CrashHandler as the process-wide uncaught
 * exception handler.
 */
package app.support;

import android.app.Activity;
import android.media.MediaCodec;
import android.util.Log;

import com.facebook.B_2;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;


import buffers.InputBuffer;
import components.PendingResult;
import crash.CrashHandler;
import formats.FormatSink;
import listeners.CurrentPlayerHandler;
import listeners.SuccessRelay;
import media.SampleFeed;
import relays.FailureRelay;

public final class SdkInitializer implements com.facebook.internal.k, SampleFeed {

    public static void fetchCurrentPlayer(
            Activity activity, PendingResult callback, boolean revokeAccess) {
        // A null activity returns without ever calling the callback.
        if (activity == null) {
            return;
        }

        PlayersClient playersClient =
                PlayGames.getPlayersClient(activity);

        Task task = playersClient.getCurrentPlayer();

        CurrentPlayerHandler onSuccess =
                new CurrentPlayerHandler(activity, callback, revokeAccess);

        // Success is relayed to a CurrentPlayerHandler holding the activity, callback and
        // revokeAccess; failure goes straight to the callback.
        task.addOnSuccessListener(new SuccessRelay(onSuccess, 6))
                .addOnFailureListener(new FailureRelay(callback, 12));
    }
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void maybeThrowError() {}

    @Override
    public int readData(FormatSink formatSink, InputBuffer buffer, int readFlags) {
        // Every read marks the buffer end of stream and returns -4 without copying data, and
        // skipData always reports zero skipped.
        buffer.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        return -4;
    }

    @Override
    public int skipData(long positionUs) {
        return 0;
    }

    @Override
    public void n(boolean enabled) {
        if (enabled) {
            // Locking on the CrashHandler class means concurrent enable calls install at most one
            // handler; the previous default handler is handed to the new one.
            synchronized (CrashHandler.class) {
                if (B_2.a()) {
                    CrashHandler.runPending();
                }
                if (CrashHandler.installed == null) {
                    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    CrashHandler handler = new CrashHandler(defaultUncaughtExceptionHandler, 0);
                    CrashHandler.installed = handler;
                    Thread.setDefaultUncaughtExceptionHandler(handler);
                } else {
                    // A repeated enable only logs this warning; n(false) does nothing at all.
                    Log.w("p3.b", "Already enabled!");
                }
            }
        }
    }
}
