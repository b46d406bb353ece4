/*
 * Runs query tasks against a Firestore instance that holds three users and one room, under
 * Robolectric. Each test builds a request, gets its instance from FirestoreCache and writes the
 * sample documents. It then runs a CallbackTask through PluginResult.runInBackground, which joins
 * the worker thread before any result is read. A success arrives as a map of documents and
 * document changes. A failure arrives as a PluginError carrying a code and a message.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks4.SetOptions;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    private static final GetOptions OPTIONS = new GetOptions(1, 1);

    /**
     * Writes users/ann (31), users/bob (25), users/cy (40) and rooms/r1 for the given app name.
     * Each test passes a different name, so each works on its own request.
     */
    private static FirestoreRequest users(String app) {
        FirestoreRequest request = new FirestoreRequest(app, "(default)", null);
        FirebaseFirestore firestore = FirestoreCache.getFirestore(request);
        String[][] people = {{"ann", "31"}, {"bob", "25"}, {"cy", "40"}};
        for (String[] person : people) {
            Map<String, Object> data = new HashMap<>();
            data.put("name", person[0]);
            // Ages are stored as Long values so that they compare with the Long 26 used in the
            // where clause.
            data.put("age", Long.parseLong(person[1]));
            firestore.d("users/" + person[0]).e(data, SetOptions.OVERWRITE);
        }
        firestore.d("rooms/r1").e(Collections.singletonMap("name", "r1"), SetOptions.OVERWRITE);
        return request;
    }

    private static PluginResult query(FirestoreRequest request, String path, QueryParameters parameters) throws Exception {
        PluginResult result = new PluginResult();
        // The trailing 0 is the task's mode argument. Because the thread is joined, the result is
        // filled in before it is returned.
        PluginResult.runInBackground(new CallbackTask(OPTIONS, request, path, false, parameters, result, 0));
        return result;
    }

    @Test
    public void queryReturnsTheFilteredOrderedLimitedDocuments() throws Exception {
        QueryParameters parameters = new QueryParameters();
        // The filter age > 26 keeps ann (31) and cy (40) and drops bob (25). The expected order,
        // cy then ann, means the true flag sorts by age descending. The limit of 5 is above the
        // two matches, so it cuts nothing.
        parameters.where = Collections.singletonList(Arrays.asList("age", ">", 26L));
        parameters.orderBy = Collections.singletonList(Arrays.asList("age", true));
        parameters.limit = 5L;
        Map<?, ?> snapshot = (Map<?, ?>) query(users("query"), "users", parameters).value;
        List<?> documents = (List<?>) snapshot.get("documents");
        assertEquals(2, documents.size());
        assertEquals("users/cy", ((Map<?, ?>) documents.get(0)).get("path"));
        assertEquals("ann", ((Map<?, ?>) ((Map<?, ?>) documents.get(1)).get("data")).get("name"));
        // Both matches are expected as document changes, since this is the query's first snapshot.
        assertEquals(2, ((List<?>) snapshot.get("documentChanges")).size());
    }

    @Test
    public void invalidQueryIsReportedAsInvalidQuery() throws Exception {
        QueryParameters parameters = new QueryParameters();
        // A limit of 0 is rejected while the query arguments are parsed. The error therefore
        // carries code invalid_query and no details, rather than coming from a read.
        parameters.limit = 0L;
        PluginResult result = query(users("invalid"), "users", parameters);
        PluginError error = (PluginError) result.error;
        assertEquals("invalid_query", error.code);
        assertEquals("An error occurred while parsing query arguments, see native logs for more information. Please report this issue.",
                error.getMessage());
        assertNull(error.details);
    }

    @Test
    public void failedReadIsReportedThroughTheResult() throws Exception {
        FirestoreRequest request = users("closed");
        // After this call on the cached instance the query's read fails. The error keeps the
        // generic firebase_firestore code with the message asserted below.
        FirestoreCache.getFirestore(request).j();
        PluginError error = (PluginError) query(request, "users", new QueryParameters()).error;
        assertEquals("firebase_firestore", error.code);
        assertEquals("The client has already been terminated", error.getMessage());
    }

}
