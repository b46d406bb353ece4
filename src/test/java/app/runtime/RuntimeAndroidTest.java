/*
 * Robolectric tests that run the runtime helpers against a simulated Android application. They
 * cover command-line switch parsing and its hand-off to native storage, the compatibility wrappers
 * for receiver registration and one-shot creation, and the default-preferences holder. They also
 * cover MultiTask, whose behaviour is chosen by an integer selector given with its target.
 * SessionTracker's static session fields and the entries of j.a are shared across tests, so reset
 * clears them after each test.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import app.tracking.SessionTracker;
import com.facebook.appevents.b_2;
import com.facebook.appevents.j;
import com.facebook.appevents.p_2;
import com.qonversion.android.sdk.internal.api.Api;
import io.flutter.embedding.engine.FlutterJNI;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RuntimeAndroidTest {
    /**
     * The Robolectric application context; the broadcast and the preference reads below go through
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        SessionTracker.currentSession = null;
        SessionTracker.viewStartTime = 0;
        j.a.entries.clear();
    }

    @Test
    public void commandLineParsesSwitchesThenHandsThemToNative() {
        // getSwitch returns null both for "--flag", which has no value, and for "--y", which
        // follows "--"; "--a=b=c" splits at the first '=' only, giving "b=c".
        CommandLine.init(new String[]{"prog", "--a=b=c", "--flag", "x", "--", "--y"});
        CommandLine line = CommandLine.INSTANCE;
        // Until the hand-off, positional keeps the whole array, program name and "--" included.
        assertEquals(Arrays.asList("prog", "--a=b=c", "--flag", "x", "--", "--y"), line.positional);
        assertEquals("b=c", line.getSwitch("a"));
        assertNull(line.getSwitch("flag"));
        assertNull(line.getSwitch("y"));
        // After switchToNative, positional is cleared but switch lookups still answer, and a later
        // parseArgs still adds new switches.
        line.switchToNative();
        assertNull(line.positional);
        assertEquals("b=c", line.getSwitch("a"));
        line.parseArgs(new String[]{"prog", "--late=1"});
        assertEquals("1", line.getSwitch("late"));
        line.switchToNative();
        // Initialising with no arguments leaves positional on the same held instance as a single
        // empty string.
        CommandLine.init(new String[0]);
        assertEquals(Arrays.asList(""), line.positional);
    }

    @Test
    public void platformCompatCalls() throws Exception {
        ArrayList<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        };
        PlatformCompat.registerReceiver(context, receiver, new IntentFilter("app.PING"), Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent("app.PING").setPackage(context.getPackageName()));
        // The broadcast is only delivered once the main looper runs its queued work, so received
        // stays empty before this call.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("app.PING"), received);
        // A first argument of 128 with 500 is accepted, while 0 is rejected with
        // IllegalArgumentException.
        assertNotNull(PlatformCompat.createOneShot(128, 500));
        assertThrows(IllegalArgumentException.class, () -> PlatformCompat.createOneShot(0, 500));
        // Calling invokeSpecial on a public Object method through this test class's own lookup
        // fails with IllegalAccessException instead of invoking it.
        assertThrows(IllegalAccessException.class,
                () -> PlatformCompat.invokeSpecial(MethodHandles.lookup(), Object.class.getMethod("hashCode")));
    }

    @Test
    public void prefsHolderReadsTheAppContextTheStartSet() {
        // commit writes synchronously, so the immediate read through PreferenceManager sees 1,
        // which shows both use the same default preferences of the app context.
        PrefsHolder.defaultPrefs.edit().putInt("k", 1).commit();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("k", 0));
    }

    @Test
    public void nativeLoopThreadQuitsAndTexturesUnregisterOnlyWhenAttached() throws Exception {
        org.chromium.base.JavaHandlerThread thread = new org.chromium.base.JavaHandlerThread("loop");
        thread.a.start();
        // Selector 0 quits the handler thread's looper, so join returns well within its 2000 ms
        // limit and the thread is dead.
        new MultiTask(7L, thread, 0).run();
        thread.a.join(2000);
        assertFalse(thread.a.isAlive());
        ArrayList<Long> unregistered = new ArrayList<>();
        FlutterJNI jni = new FlutterJNI() {
            @Override
            public void unregisterTexture(long id) {
                unregistered.add(id);
            }
        };
        // Selector 2 unregisters the texture id only while the FlutterJNI is attached, so id 3,
        // run before attachToNative, is dropped and only 4 is recorded.
        new MultiTask(3L, jni, 2).run();
        jni.attachToNative();
        new MultiTask(4L, jni, 2).run();
        assertEquals(Arrays.asList(4L), unregistered);
    }

    @Test
    public void timeSpentOnAViewIsLoggedAndTheSessionSaved() throws Exception {
        com.facebook.internal.p_2.f("demo", false).d = true;
        j.a.entries.clear();
        // Selector 3 with viewStartTime still 0 logs nothing and only leaves pendingTask set.
        new MultiTask(125_000L, "Main", 3).run();
        assertTrue(j.a.entries.isEmpty());
        assertNotNull(SessionTracker.pendingTask);
        // A start of 5 000 ms and an end of 125 000 ms give 120 000 ms, logged as 120.0 in
        // _valueToSum, and the end time 125 000 is saved in default preferences.
        SessionTracker.viewStartTime = 5_000L;
        new MultiTask(125_000L, "Main", 3).run();
        JSONObject event = (JSONObject) ((p_2) j.a.entries.get(new b_2("demo"))).a.get(0);
        assertEquals("fb_aa_time_spent_on_view", event.getString("_eventName"));
        assertEquals(120.0, event.getDouble("_valueToSum"), 0);
        assertEquals("Main", event.getString("fb_aa_time_spent_view_name"));
        assertEquals(SessionTracker.currentSessionId().toString(), event.getString("_session_id"));
        assertEquals(125_000L, PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0));
        // Once m_2.h is cleared, the same selector fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> {
            com.facebook.m_2.h = null;
            new MultiTask(1L, "Main", 3).run();
        });
    }
}
