/*
 * Covers three modes of ComputeTask. The first aggregates over a query, the second runs an upload
 * pass that either sends stored events or reschedules, and the third folds serialized overlay
 * bytes into a map keyed by document. Helpers fill a collection or an event store first. Each test
 * then runs the task and reads the PluginResult, the uploader or the overlay map. In the locking
 * test a second thread holds the store's lock, and two latches fix the order: the lock is taken
 * before the task runs and released only after run returns.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks4.CollectionQuery;
import app.tasks4.SetOptions;
import model.DocumentKey;
import mutation.Overlay;
import mutation.SetMutation;

@RunWith(RobolectricTestRunner.class)
public class ComputeTaskTest {
    /**
     * Two items carry prices 5 and 25, and items/c has no price. Count therefore sees three
     * documents while the price aggregates see two values.
     */
    private static g6.e_2 items() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        firestore.d("items/a").e(Collections.singletonMap("price", 5L), SetOptions.OVERWRITE);
        firestore.d("items/b").e(Collections.singletonMap("price", 25L), SetOptions.OVERWRITE);
        firestore.d("items/c").e(Collections.singletonMap("name", "c"), SetOptions.OVERWRITE);
        return new g6.e_2(new CollectionQuery("items", false, firestore));
    }

    @Test
    public void aggregateCountsSumsAndAveragesSkippingUnknownTypes() throws Exception {
        PluginResult result = new PluginResult();
        // Types 1, 2 and 3 are expected to give count, sum and average. Type 7 is expected to be
        // dropped, so five requests give four results.
        List<AggregateRequest> requests = Arrays.asList(new AggregateRequest(1, null), new AggregateRequest(2, "price"),
                new AggregateRequest(3, "price"), new AggregateRequest(3, "weight"), new AggregateRequest(7, "price"));
        PluginResult.runInBackground(new ComputeTask(items(), 1, requests, result));
        List<?> values = (List<?>) result.value;
        assertEquals(4, values.size());
        AggregateResult count = (AggregateResult) values.get(0), sum = (AggregateResult) values.get(1);
        AggregateResult average = (AggregateResult) values.get(2), none = (AggregateResult) values.get(3);
        assertEquals(1, count.type);
        // The count includes items/c, which has no price, giving 3.
        assertEquals(3.0, count.value, 0);
        assertEquals("price", sum.field);
        assertEquals(30.0, sum.value, 0);
        assertEquals(3, average.type);
        // The average uses only the documents that have a price: (5 + 25) / 2 = 15.
        assertEquals(15.0, average.value, 0);
        // Averaging a field that no document has is expected to give null, not zero.
        assertNull(none.value);
    }

    @Test
    public void aggregateFromAnotherSourceFails() throws Exception {
        PluginResult result = new PluginResult();
        // Source 2 resolves to no known aggregate source, so the task reports an error and sets no
        // value.
        PluginResult.runInBackground(new ComputeTask(items(), 2, Collections.emptyList(), result));
        assertNull(result.value);
        assertEquals("Unknown AggregateSource value: null", result.error.getMessage());
        assertEquals("firebase_firestore", ((PluginError) result.error).code);
    }

    private static final E3.j CONTEXT = new E3.j("cct");

    /**
     * Builds an uploader over the application context whose store holds the given timestamps under
     * CONTEXT.
     */
    private static K3.g_2 uploaderWithEvents(long... times) {
        L3.i_2 store = new L3.i_2();
        List<Long> events = new ArrayList<>();
        for (long time : times) events.add(time);
        store.e.put(CONTEXT, events);
        return new K3.g_2(RuntimeEnvironment.getApplication(), store, new K3.h_2());
    }

    @Test
    public void uploadSendsTheLiveEventsWhenOnline() {
        long now = System.currentTimeMillis();
        // One timestamp is current and one is eight days old. Only the current one is expected
        // afterwards, so the older event is left out.
        K3.g_2 uploader = uploaderWithEvents(now, now - TimeUnit.DAYS.toMillis(8));
        AtomicInteger done = new AtomicInteger();
        // The Runnable is the completion callback. Each upload test expects it to run exactly
        // once, whether the events were sent or rescheduled.
        new ComputeTask(2, 1, uploader, CONTEXT, (Runnable) done::incrementAndGet).run();
        assertEquals(Collections.singletonList(now), uploader.e);
        assertTrue(uploader.d.b.isEmpty());
        assertEquals(1, done.get());
    }

    @Test
    public void uploadReschedulesWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network nothing is sent, and the rescheduling map is expected to hold 3
        // for CONTEXT.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        K3.g_2 uploader = uploaderWithEvents(System.currentTimeMillis());
        AtomicInteger done = new AtomicInteger();
        new ComputeTask(2, 1, uploader, CONTEXT, (Runnable) done::incrementAndGet).run();
        assertTrue(uploader.e.isEmpty());
        assertEquals(Integer.valueOf(3), uploader.d.b.get(CONTEXT));
        assertEquals(1, done.get());
    }

    @Test
    public void uploadReschedulesWhenTheStoreStaysLocked() throws Exception {
        K3.g_2 uploader = uploaderWithEvents(System.currentTimeMillis());
        L3.i_2 store = (L3.i_2) uploader.c;
        store.c = 10;
        CountDownLatch locked = new CountDownLatch(1), release = new CountDownLatch(1);
        // The holder thread keeps the store's lock until release fires, and release fires only
        // after the task's run returns. A task that blocked on the lock would hang this test, so
        // the task must reschedule instead of waiting.
        Thread holder = new Thread(() -> {
            store.b.lock();
            locked.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            store.b.unlock();
        });
        holder.start();
        // Waits until the lock is really held before the task runs.
        locked.await();
        AtomicInteger done = new AtomicInteger();
        new ComputeTask(2, 1, uploader, CONTEXT, (Runnable) done::incrementAndGet).run();
        release.countDown();
        assertEquals(Integer.valueOf(3), uploader.d.b.get(CONTEXT));
        assertEquals(1, done.get());
    }

    /**
     * Java-serializes a map with path and value keys. The delete case below passes a null value.
     */
    private static byte[] stored(String path, Object value) throws IOException {
        Map<String, Object> overlay = new HashMap<>();
        overlay.put("path", path);
        overlay.put("value", value);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(overlay);
        }
        return bytes.toByteArray();
    }

    @Test
    public void overlaysAreCollectedByDocumentTheLaterWinning() throws Exception {
        l6.d_2 cache = new l6.d_2();
        Map<DocumentKey, Overlay> overlays = new HashMap<>();
        // The first number becomes the overlay's batch id. rooms/a is written with 3 and later
        // with 5, and the entry from 5 is expected to replace the first one.
        new ComputeTask(3, 4, cache, stored("rooms/a", new HashMap<>(Collections.singletonMap("n", 1L))), overlays).run();
        new ComputeTask(4, 9, cache, stored("rooms/b", null), overlays).run();
        new ComputeTask(5, 4, cache, stored("rooms/a", new HashMap<>(Collections.singletonMap("n", 2L))), overlays).run();
        assertEquals(2, overlays.size());
        Overlay a = overlays.get(new DocumentKey("rooms/a"));
        assertEquals(5, a.largestBatchId);
        assertEquals(2L, ((SetMutation) a.mutation).value.get("n"));
        // A stored null value is expected to turn into a delete mutation.
        assertSame(mutation.DeleteMutation.class, overlays.get(new DocumentKey("rooms/b")).mutation.getClass());
    }
}
