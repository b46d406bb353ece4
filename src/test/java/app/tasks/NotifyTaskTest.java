/*
 * Exercises modes of NotifyTask. They manage indexes on the cache of a Firestore instance, hand a
 * code to a receiver, deliver an event to a set of listeners, route stream messages and report a
 * bid error to a page listener. Each task runs synchronously on the test thread. The cache tests
 * check after every step that a result was sent, then read the instance's state. Before the delete
 * step is judged, an empty task queued on the client is polled until it completes.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.cymevia.sdk.KPError;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.ads.internal.html_view.IOnHtmlWebViewInterface;
import com.cymevia.sdk.server.APIManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.G0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

@RunWith(RobolectricTestRunner.class)
public class NotifyTaskTest {
    /**
     * Runs the cache-index step given by code. A result must be sent even when the cache has no
     * index manager.
     */
    private static PluginResult cacheIndexing(FirestoreRequest request, int code) {
        PluginResult result = new PluginResult();
        new NotifyTask(request, result, code, 0).run();
        assertTrue(result.sent);
        return result;
    }

    @Test
    public void cacheIndexManagerTogglesAndDeletesIndexes() throws Exception {
        FirestoreRequest request = new FirestoreRequest("persistent", "(default)", true);
        FirebaseFirestore firestore = FirestoreCache.getFirestore(request);
        // Registers a group so that the delete step has something to remove.
        firestore.indexedGroups.add("users");
        cacheIndexing(request, 1);
        Sb.j manager = firestore.m;
        j6.o_2 client = firestore.k.d;
        // Code 1 is expected to turn automatic index creation on, code 2 to turn it off, and code
        // 3 to clear the indexed groups.
        assertTrue(client.indexAutoCreation);
        cacheIndexing(request, 2);
        assertFalse(client.indexAutoCreation);
        cacheIndexing(request, 3);
        // Polls every 5 ms until the empty queued task completes, then checks indexedGroups.
        Task<Void> queued = client.d.a(() -> { });
        while (!queued.isComplete()) Thread.sleep(5);
        assertTrue(firestore.indexedGroups.isEmpty());
        // The field read before the three steps must still hold the same object afterwards.
        assertSame(manager, firestore.m);
    }

    @Test
    public void cacheIndexManagerOnlyForAPersistentCache() {
        // A memory cache only logs under the FlutterFirestorePlugin tag, yet still sends a result.
        cacheIndexing(new FirestoreRequest("memory", "(default)", false), 1);
        assertEquals("`PersistentCacheIndexManager` is not available.", ShadowLog.getLogsForTag("FlutterFirestorePlugin").get(0).msg);
        // A null persistence setting is expected to act like a persistent cache, since the field
        // is non-null afterwards.
        FirestoreRequest byDefault = new FirestoreRequest("default-cache", "(default)", null);
        cacheIndexing(byDefault, 1);
        assertNotNull(FirestoreCache.getFirestore(byDefault).m);
    }

    @Test
    public void resultCodeGoesToTheReceiver() {
        List<Object> received = new ArrayList<>();
        J1.b_2 receiver = (code, payload) -> received.addAll(Arrays.asList(code, payload));
        // Mode 1 passes code 4 and then the payload to the receiver, in that order.
        new NotifyTask(new G5.b_2(receiver), "done", 4, 1).run();
        assertEquals(Arrays.asList(4, "done"), received);
    }

    @Test
    public void listenerSetEventsReachLiveListeners() {
        J4.m_2 first = new J4.m_2("a"), released = new J4.m_2("b");
        released.d = true;
        List<Object> seen = new ArrayList<>();
        // Mode 2 delivers event 5. The listener whose d field is set gets nothing, so only a
        // reaches seen and its c stays false.
        new NotifyTask(new CopyOnWriteArraySet<>(Arrays.asList(first, released)), 5, (J4.k) seen::add, 2).run();
        assertEquals(Collections.singletonList("a"), seen);
        assertTrue(first.c && first.b.c.get(5));
        assertFalse(released.c);
        z0.i_2 other = new z0.i_2("z");
        // Mode 12 with event -1 still calls the callback and sets the listener's c, but records no
        // event.
        new NotifyTask(new CopyOnWriteArraySet<>(Collections.singletonList(other)), -1, (z0.g_2) seen::add, 12).run();
        assertEquals(Arrays.asList("a", "z"), seen);
        assertTrue(other.c);
        assertTrue(other.b.c.isEmpty());
    }

    @Test
    public void streamMessagesGoToFirstOrNextAndAreLogged() {
        p6.b_2 stream = mock(p6.b_2.class);
        G0_2 handshake = new G0_2(), next = new G0_2();
        // Level 1 is in force only for the first message, so exactly one Stream received entry is
        // logged. The finally block restores level 2.
        util.StoreLog.level = 1;
        try {
            new NotifyTask(new B8.b_2(stream), 1, handshake, 10).run();
        } finally {
            util.StoreLog.level = 2;
        }
        new NotifyTask(new B8.b_2(stream), 2, next, 10).run();
        // The handshake (code 1) and the next message (code 2) must land on different stream
        // methods, and the later message must never reach the first one.
        verify(stream).e(handshake);
        verify(stream).f(next);
        verify(stream, never()).e(next);
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("Stream received (1)")).count());
    }

    @Test
    public void bidErrorReachesTheBidderPageListener() {
        HtmlViewWrapper page = new HtmlViewWrapper(RuntimeEnvironment.getApplication(),
                new APIManager(RuntimeEnvironment.getApplication(), "http://localhost/"), false);
        List<KPError> errors = new ArrayList<>();
        page.setHtmlWebViewListener(new IOnHtmlWebViewInterface() {
            public void onViewReady() { }
            public void onErrorReceived(String message) { }
            public void onFinishBidSession() { }
            public void onBidResponse(String response) { }
            public void onBidRequestError(KPError error) { errors.add(error); }
        });
        // Mode 6 turns the message and code 6 into a KPError that is passed to onBidRequestError.
        new NotifyTask(page, "bid failed", 6, 6).run();
        assertEquals(6, errors.get(0).getCode());
        assertEquals("bid failed", errors.get(0).getMessage());
    }

}
