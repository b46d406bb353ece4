/*
 * Runs TaskCallbackAdapter as a continuation over already completed Tasks for Firestore targets.
 * These cover document and query reads, transaction lookups and read tracking, commit responses,
 * and an index backfill pass. Each then call returns a converted snapshot, a list, or the task
 * itself, and rethrows a failed task's own exception. The backfill test instead calls get and
 * inspects what landed in the IndexManager.
 */
package app.tasks4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import core.TransactionState;
import core.ViewSnapshot;
import credentials.AuthCredentialsProvider;
import local.DocumentCache;
import local.IndexBackfillPass;
import local.IndexManager;
import local.LocalDocumentsView;
import local.LocalStore;
import local.LocalStoreRef;
import local.OverlayCache;
import model.Document;
import model.DocumentKey;
import model.IndexOffset;
import model.Version;
import mutation.MutationResult;
import mutation.SetMutation;
import proto.CommitResponse;
import proto.Timestamp;
import proto.WriteResult;
import remote.FirestoreChannel;
import remote.RemoteDatastore;

public class TaskCallbackAdapterFirestoreTest {
    private static final Version V1 = new Version(1, 0);

    /**
     * Wraps a value in a completed Task, so then runs without waiting.
     */
    private static Task<Object> done(Object result) {
        return Tasks.forResult(result);
    }

    /**
     * Builds a found document whose single field n holds its own path, so tests can tell documents
     * apart by their data.
     */
    private static Document doc(String path, Version version) {
        return Document.found(new DocumentKey(path), version, Collections.singletonMap("n", path));
    }

    @Test
    public void documentReadFromCacheBecomesCachedSnapshot() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        g6.n_2 reference = firestore.d("users/alice");
        // A null result gives a snapshot that does not exist but is still marked fromCache.
        DocumentSnapshot missing = (DocumentSnapshot) new TaskCallbackAdapter(reference, 0).then(done(null));
        assertFalse(missing.exists());
        assertTrue(missing.fromCache);

        // The final true marks local pending writes, which must carry over into hasPendingWrites.
        Document pending = new Document(reference.key, Document.FOUND, V1, V1, Collections.singletonMap("a", 1), true);
        DocumentSnapshot snapshot = (DocumentSnapshot) new TaskCallbackAdapter(reference, 0).then(done(pending));
        assertSame(firestore, snapshot.firestore);
        assertEquals(1, snapshot.getData().get("a"));
        assertTrue(snapshot.hasPendingWrites);
    }

    @Test
    public void queryResultBecomesSnapshotOfAFreshQuery() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        Query query = new CollectionQuery("users", false, firestore);
        ViewSnapshot view = new ViewSnapshot(Collections.singletonList(doc("users/a", V1)), true);
        QuerySnapshot snapshot = (QuerySnapshot) new TaskCallbackAdapter(query, 1).then(done(view));
        // The snapshot holds a plain Query rebuilt from the path, not the CollectionQuery that was
        // passed in.
        assertEquals(Query.class, snapshot.query.getClass());
        assertEquals("users", snapshot.query.query);
        assertEquals("users/a", snapshot.getDocuments().get(0).key.path);
        assertTrue(snapshot.getDocuments().get(0).fromCache);
    }

    @Test
    public void transactionGetNeedsExactlyOneDocument() {
        FirebaseFirestore firestore = new FirebaseFirestore();
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(new Transaction(firestore), 2);
        DocumentSnapshot found = (DocumentSnapshot) adapter.then(done(Collections.singletonList(doc("users/a", V1))));
        assertEquals("users/a", found.getData().get("n"));
        assertFalse(found.fromCache);
        // A NoDocument still yields a snapshot, with a null document but its key kept.
        DocumentSnapshot missing = (DocumentSnapshot) adapter.then(
                done(Collections.singletonList(Document.noDocument(new DocumentKey("users/b"), V1))));
        assertNull(missing.document);
        assertEquals("users/b", missing.key.path);
        try {
            // An empty list breaks the one-document rule and raises an AssertionError rather than
            // a Firestore error.
            adapter.then(done(Collections.emptyList()));
            fail();
        } catch (AssertionError e) {
            assertTrue(e.getMessage().contains("Mismatch in docs returned from document lookup."));
        }
        IllegalStateException failure = new IllegalStateException("offline");
        try {
            // A failed task is rethrown as the exact exception it holds, without wrapping.
            adapter.then(Tasks.forException(failure));
            fail();
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
    }

    @Test
    public void transactionRecordsReadVersionsAndAbortsOnChange() {
        TransactionState state = new TransactionState();
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(state, 11);
        DocumentKey missing = new DocumentKey("users/gone");
        Task<Object> reads = done(Arrays.asList(doc("users/a", V1), Document.noDocument(missing, new Version(5, 0))));
        // then returns the task it was given after recording each read.
        assertSame(reads, adapter.then(reads));
        assertEquals(V1, state.readVersions.get(new DocumentKey("users/a")));
        // A missing document is recorded as Version.NONE, not as its own version 5.
        assertEquals(Version.NONE, state.readVersions.get(missing));
        // Reading the same documents again, the missing one included, keeps the transaction going.
        adapter.then(reads);
        try {
            // users/a now reports version 2 against the recorded 1, so the transaction aborts.
            adapter.then(done(Collections.singletonList(doc("users/a", new Version(2, 0)))));
            fail();
        } catch (FirestoreException e) {
            assertEquals(ErrorCode.ABORTED, e.code);
        }
    }

    @Test
    public void commitDecodesResultsAndRefreshesRejectedToken() {
        AuthCredentialsProvider credentials = new AuthCredentialsProvider();
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(new RemoteDatastore(new FirestoreChannel(credentials)), 5);
        CommitResponse response = new CommitResponse(new Timestamp(100, 5),
                Arrays.asList(new WriteResult(new Timestamp(99, 0), null), new WriteResult(null, null)));
        List<?> results = (List<?>) adapter.then(done(response));
        // A write that has an update time keeps it, so 99 seconds gives version (99, 0).
        assertEquals(new Version(99, 0), ((MutationResult) results.get(0)).version);
        // A write with no update time takes the commit time, (100, 5).
        assertEquals(new Version(100, 5), ((MutationResult) results.get(1)).version);
        assertFalse(credentials.forceRefresh);

        FirestoreException rejected = new FirestoreException("token expired", ErrorCode.UNAUTHENTICATED);
        try {
            // An UNAUTHENTICATED failure is rethrown unchanged and also flags the credentials for
            // a forced token refresh.
            adapter.then(Tasks.forException(rejected));
            fail();
        } catch (FirestoreException e) {
            assertSame(rejected, e);
        }
        assertTrue(credentials.forceRefresh);
    }

    @Test
    public void indexBackfillSharesItsBudgetAcrossCollectionGroups() {
        DocumentCache documents = new DocumentCache();
        for (int i = 1; i <= 3; i++) documents.put(doc("a/" + i, V1));
        for (int i = 10; i < 20; i++) documents.put(doc("b/" + i, V1));
        OverlayCache overlays = new OverlayCache();
        Map<String, Object> created = new HashMap<>();
        created.put("x", 1);
        overlays.save(4, new SetMutation(new DocumentKey("a/z"), created));
        // Only collection groups a and b are indexed, and the pass with a budget of 10 fills a
        // before b.
        IndexManager indexes = new IndexManager("a", "b");
        LocalStoreRef store = new LocalStoreRef(new LocalStore(indexes, new LocalDocumentsView(documents, overlays)));

        // get returns the number of documents indexed, which here is the full budget of 10.
        assertEquals(10, new TaskCallbackAdapter(new IndexBackfillPass(store, 10), 0).get());
        // "a": three cached documents and one created by a pending write; "b": the six left of the budget.
        assertEquals(10, indexes.indexEntries.size());
        assertEquals(1, indexes.indexEntries.get(new DocumentKey("a/z")).data.get("x"));
        // The offset for a stops at its last cached key, a/3, while the overlay's batch id 4 goes
        // into largestBatchId.
        IndexOffset a = indexes.getMinOffset("a");
        assertEquals("a/3", a.documentKey.path);
        assertEquals(4, a.largestBatchId);
        // b's keys run from b/10 to b/19, and the six that fit in the budget are b/10 through
        // b/15, so its offset stops at b/15.
        assertEquals("b/15", indexes.getMinOffset("b").documentKey.path);
    }
}
