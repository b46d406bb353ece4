/*
 * Checks InitTask, whose run() performs one numbered startup step, from 0 to 15, on shared static
 * state. That state includes the event store in j.a, the current session, the billing service, the
 * model store, the settings callbacks, the startup guard and emoji support. Because every step
 * acts on statics, each test starts with a new event store and the statics it sets are reset
 * afterwards. Tests run a step directly and then inspect that state. Some steps are expected to
 * throw, and the exception then escapes run().
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import app.callbacks.EventCallback;
import app.config.ConfigRules;
import app.config.ConfigState;
import app.detection.DetectionCallback;
import app.emoji.EmojiSupport;
import app.events.EventStore;
import app.models.ModelStore;
import app.sessions.SessionRecord;
import app.startup.StartupGuard;
import app.tracking.PurchaseLogger;
import app.tracking.SessionTracker;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.appevents.b_2;
import com.facebook.appevents.j;
import com.facebook.appevents.k;
import com.facebook.appevents.o_2;
import com.facebook.appevents.p_2;
import com.facebook.internal.s_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.chromium.base.ApplicationStatus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The "demo" key is used both to queue events and to look up settings under the same name.
     */
    private final b_2 app = new b_2("demo");

    @Before
    public void newEventStore() {
        // A new store before each test keeps events queued by one test out of the next.
        j.a = new EventStore(20);
    }

    @After
    public void reset() {
        // Clearing these statics lets later tests start with no session, no billing service and no
        // model server URL.
        SessionTracker.currentSession = null;
        PurchaseLogger.billingService = null;
        ModelStore.serverUrl = null;
    }

    private void run(int step) {
        new InitTask(step).run();
    }

    /**
     * The queued events for a key sit in the state's list a. A missing key is read as an empty
     * list so assertions need no null check.
     */
    private List<?> queued(b_2 key) {
        p_2 state = (p_2) j.a.entries.get(key);
        return state == null ? Collections.emptyList() : state.a;
    }

    private static JSONObject event(String name) throws Exception {
        return new JSONObject().put("_eventName", name);
    }

    @Test
    public void statusListenerStatusAndQueueSteps() throws Exception {
        // The first run of step 0 sets the status kind to 11. After a second run exactly one
        // observer is registered, so repeating the step adds no duplicate.
        run(0);
        assertEquals(11, ApplicationStatus.b.kind);
        run(0);
        assertEquals(Arrays.asList(ApplicationStatus.b), ApplicationStatus.c.observers);
        run(1);
        assertTrue(com.facebook.appevents.c_2.started);
        j.add(app, "e");
        j.c = new Object();
        // Step 2 clears j.c, records flush reason 2 and empties the queued entries.
        run(2);
        assertNull(j.c);
        assertEquals(2, j.lastFlushReason);
        assertTrue(j.a.entries.isEmpty());
        // In this setup, steps 5 and 6 throw NullPointerException out of run().
        assertThrows(NullPointerException.class, () -> run(5));
        assertThrows(NullPointerException.class, () -> run(6));
    }

    @Test
    public void queuedEventsAreMergedIntoThePersistedOnes() {
        o_2 persisted = new o_2();
        persisted.b.put(app, new ArrayList<>(Arrays.asList("e0")));
        k.L(persisted);
        j.add(app, "e1");
        j.add(app, "e2");
        EventStore old = j.a;
        // Step 3 appends the queued events after the persisted ones (e0, e1, e2) and replaces j.a
        // with a new, empty store.
        run(3);
        assertEquals(Arrays.asList("e0", "e1", "e2"), k.G().b.get(app));
        assertTrue(j.a != old && j.a.entries.isEmpty());
        j.add(new b_2("app-2"), "e");
        j.add(app, "e");
        // After step 4, a lookup by each queued app's name, "app-2" and "demo", returns a non-null
        // value.
        run(4);
        assertTrue(com.facebook.internal.p_2.b("app-2") != null && com.facebook.internal.p_2.b("demo") != null);
    }

    @Test
    public void settingsCallbacksAreToldAndTheFlagClearedEvenOnFailure() {
        ArrayList<Boolean> told = new ArrayList<>();
        s_2.a.add((com.facebook.internal.r_2) told::add);
        s_2.a.add((com.facebook.internal.r_2) ok -> {
            throw new IllegalStateException();
        });
        s_2.b.set(true);
        // Step 7 calls the callbacks in order with true. The second throws, so the exception
        // escapes, yet the flag is still cleared. The list is static, so it is emptied at the end.
        assertThrows(IllegalStateException.class, () -> run(7));
        assertEquals(Arrays.asList(true), told);
        assertFalse(s_2.b.get());
        s_2.a.clear();
    }

    @Test
    public void restrictiveRulesReloadAndDropDeprecatedEvents() throws Exception {
        // The stored rules mark "old" as deprecated, so step 8 enables the config, loads both
        // rules and drops the queued "old" event, keeping "new".
        com.facebook.internal.p_2.f("demo", false).j = "{\"old\":{\"is_deprecated_event\":true},\"kept\":{}}";
        j.add(app, event("old"));
        j.add(app, event("new"));
        run(8);
        assertTrue(ConfigState.enabled.get());
        assertEquals(2, ConfigRules.rules.size());
        assertEquals(1, queued(app).size());
        assertEquals("new", ((JSONObject) queued(app).get(0)).getString("_eventName"));
    }

    @Test
    public void sessionIsRestoredFromPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        UUID id = UUID.randomUUID();
        prefs.edit().putLong("com.facebook.appevents.SessionInfo.sessionStartTime", 1000)
                .putLong("com.facebook.appevents.SessionInfo.sessionEndTime", 2000)
                .putString("com.facebook.appevents.SessionInfo.sessionId", id.toString())
                .putString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", "com.caller").commit();
        // Step 9 builds the session from the stored start time, end time, id and calling package.
        run(9);
        SessionRecord session = SessionTracker.currentSession;
        assertEquals(1000L, (long) session.startTime);
        assertEquals(2000L, (long) session.lastEventTime);
        assertEquals(id, session.sessionId);
        assertEquals("com.caller", session.sourceInfo.callingPackage);
        SessionTracker.currentSession = null;
        prefs.edit().putLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0).commit();
        // A start time of 0 means no session is restored.
        run(9);
        assertNull(SessionTracker.currentSession);
        prefs.edit().putLong("com.facebook.appevents.SessionInfo.sessionStartTime", 1000)
                .putString("com.facebook.appevents.SessionInfo.sessionId", "not-a-uuid").commit();
        // An id that is not a UUID makes step 9 throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(9));
    }

    /** A billing service that a test sets up as paid: purchases made at the given times (s). */
    static final class PaidService implements IInAppBillingService {
        /**
         * now is fixed in seconds when the service is built, so every history page measures ages
         * from the same instant.
         */
        final long now = System.currentTimeMillis() / 1000;
        final List<long[]> historyPages;
        final List<String> purchases;

        PaidService(List<String> purchases, List<long[]> historyPages) {
            this.purchases = purchases;
            this.historyPages = historyPages;
        }

        /**
         * Times are given in seconds and stored in milliseconds. For example, purchase("gems", 1)
         * gives purchaseTime 1000.
         */
        static String purchase(String product, long timeSeconds) {
            return "{\"productId\":\"" + product + "\",\"purchaseTime\":" + timeSeconds * 1000 + "}";
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
            return bundle;
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle extras) {
            // A null token asks for the first page, and a token is the next page's index as text.
            // With three pages the continuation tokens are "1", then "2", then none.
            int page = token == null ? 0 : Integer.parseInt(token);
            ArrayList<String> list = new ArrayList<>();
            // Each age becomes a product named "h" plus that age, bought that many seconds before
            // now.
            for (long age : historyPages.get(page)) list.add(purchase("h" + age, now - age));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
            if (page + 1 < historyPages.size()) bundle.putString("INAPP_CONTINUATION_TOKEN", String.valueOf(page + 1));
            return bundle;
        }
    }

    private List<String> loggedNames() throws Exception {
        ArrayList<String> names = new ArrayList<>();
        for (Object event : queued(app)) names.add(((JSONObject) event).getString("_eventName"));
        return names;
    }

    @Test
    public void purchasesAreLoggedAndRecentHistoryWhenThereAreNone() throws Exception {
        // Without a billing service, step 10 queues no events.
        run(10);
        assertTrue(j.a.entries.isEmpty());
        PurchaseLogger.billingService = new PaidService(Arrays.asList(PaidService.purchase("gems", 1)), null);
        run(10);
        // A single purchase is logged as fb_mobile_purchase followed by Subscribe.
        assertEquals(Arrays.asList("fb_mobile_purchase", "Subscribe"), loggedNames());
        j.a.entries.clear();
        PurchaseLogger.billingService = new PaidService(Collections.emptyList(),
                Arrays.asList(new long[]{10, 20}, new long[]{30, 1300, 40}, new long[]{50}));
        // The six history entries span three pages and step 11 logs three purchases, so it reads
        // beyond the first page and logs only some of the entries.
        run(11);
        assertEquals(Arrays.asList("fb_mobile_purchase", "fb_mobile_purchase", "fb_mobile_purchase"), loggedNames());
    }

    @Test
    public void modelsAreFetchedCachedAndTurnTheirFeaturesOn() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"data\":[{\"use_case\":\"SUGGEST_EVENT\",\"asset_uri\":\"u\","
                    + "\"version_id\":\"1\"},{\"use_case\":\"DATA_DETECTION_ADDRESS\",\"asset_uri\":\"u\",\"version_id\":\"2\"}]}"));
            ModelStore.serverUrl = server.url("/model_asset").toString();
            // The server answers with two models. Step 12 stores both and turns on the event and
            // detection callbacks.
            run(12);
        }
        assertEquals(2, ModelStore.models.size());
        assertTrue(EventCallback.enabled && DetectionCallback.enabled);
        ModelStore.models.clear();
        ModelStore.serverUrl = null;
        // With the models cleared and no server URL, step 12 still refills both models from what
        // the first run kept.
        run(12);
        assertEquals(2, ModelStore.models.size());
    }

    @Test
    public void onceOnlyStepsAndFlags() {
        run(13);
        long startedAt = StartupGuard.startedAt;
        assertTrue(StartupGuard.started.get() && startedAt > 0);
        // Step 13 runs only once, so a second run keeps the first start time.
        run(13);
        assertEquals(startedAt, StartupGuard.startedAt);
        run(14);
        // Step 14 sets k.b and leaves k.c false.
        assertTrue(k.b);
        assertFalse(k.c);
        run(15);
        // With no instance, step 15 has nothing to load.
        assertNull(EmojiSupport.instance);
        EmojiSupport support = new EmojiSupport();
        // A constructed EmojiSupport becomes the instance returned by get(), and step 15 loads it.
        run(15);
        assertTrue(support.loaded);
        assertSame(support, EmojiSupport.get());
    }
}
