// Stand-in for a renamed class under com.facebook.appevents (not served here): the Firestore plugin's conversions between its
// messages and the store; and the Facebook SDK's persisted app events, kept in memory here, with the flags
// the address-detection setup sets.
package com.facebook.appevents;

import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks.QueryParameters;
import app.tasks4.DocumentSnapshot;
import app.tasks4.CollectionQuery;
import app.tasks4.CollectionQuerySnapshot;

public class k {
    /** Logs the message with the error's stack trace (the SDK's own helper under this name). */
    public static void Z(Throwable error, StringBuilder message, Object source, int priority) {
        logging.Logger.log(source, message.append(android.util.Log.getStackTraceString(error)).toString(), priority);
    }

    public static boolean b;
    public static boolean c;
    private static o_2 persisted = new o_2();

    /** Reads the persisted events. */
    public static synchronized o_2 G() {
        return persisted;
    }

    /** Saves the persisted events. */
    public static synchronized void L(o_2 events) {
        persisted = events;
    }

    private static final List<String> OPERATORS = Arrays.asList("==", "!=", "<", "<=", ">", ">=");

    /** Read source, sent as an int: 1 server and cache (also for null), 2 server, 3 cache. */
    public static int C(Object source) {
        return source == null ? 1 : ((Number) source).intValue();
    }

    /** Server-timestamp behaviour, sent as an int: 1 none (also for null), 2 estimate, 3 previous. */
    public static int B(Object behavior) {
        return behavior == null ? 1 : ((Number) behavior).intValue();
    }

    /**
     * The query of a collection path (or, for a group, a collection id) with the parameters' filters, order and
     * limit; null, with the reason logged, when they don't make a valid query.
     */
    public static CollectionQuery D(FirebaseFirestore firestore, String path, Boolean isCollectionGroup, QueryParameters parameters) {
        try {
            if (isCollectionGroup ? path.contains("/") : path.split("/").length % 2 == 0) {
                throw new IllegalArgumentException("Invalid collection reference: " + path);
            }
            CollectionQuery query = new CollectionQuery(path, isCollectionGroup, firestore);
            if (parameters.where != null) {
                for (List<Object> filter : parameters.where) {
                    if (!OPERATORS.contains(filter.get(1))) throw new IllegalArgumentException("Unknown operator: " + filter.get(1));
                    query.filters.add(new Object[]{z(filter.subList(0, 1)).get(0).path, filter.get(1), filter.get(2)});
                }
            }
            if (parameters.orderBy != null) {
                for (List<Object> order : parameters.orderBy) {
                    query.orderBy.add(new Object[]{z(order.subList(0, 1)).get(0).path, (Boolean) order.get(1)});
                }
            }
            if (parameters.limit != null && parameters.limit <= 0) {
                throw new IllegalArgumentException("Invalid Query. Query limit (" + parameters.limit + ") is invalid. Limit must be positive.");
            }
            query.limit = parameters.limit;
            return query;
        } catch (Exception e) {
            Log.e("FLTFirestoreMsgCodec", "An error occurred while parsing query arguments", e);
            return null;
        }
    }

    /** A query snapshot as the plugin sends it: its documents, each as an added change, and metadata. */
    public static Map<String, Object> T(CollectionQuerySnapshot snapshot, int serverTimestampBehavior) {
        List<Object> documents = new ArrayList<>();
        List<Object> changes = new ArrayList<>();
        boolean pending = false;
        for (DocumentSnapshot document : snapshot.getDocuments()) {
            Map<String, Object> change = new HashMap<>();
            change.put("type", "added");
            change.put("document", S(document, serverTimestampBehavior));
            change.put("oldIndex", -1);
            change.put("newIndex", documents.size());
            changes.add(change);
            documents.add(change.get("document"));
            pending |= document.hasPendingWrites;
        }
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("hasPendingWrites", pending);
        metadata.put("isFromCache", snapshot.snapshot.fromCache);
        Map<String, Object> result = new HashMap<>();
        result.put("documents", documents);
        result.put("documentChanges", changes);
        result.put("metadata", metadata);
        return result;
    }

    /** A document snapshot as the plugin sends it: path, data (null when missing) and metadata. */
    public static Map<String, Object> S(DocumentSnapshot snapshot, int serverTimestampBehavior) {
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("hasPendingWrites", snapshot.hasPendingWrites);
        metadata.put("isFromCache", snapshot.fromCache);
        Map<String, Object> result = new HashMap<>();
        result.put("path", snapshot.key.path);
        result.put("data", snapshot.getData());
        result.put("metadata", metadata);
        return result;
    }

    /** Field paths from their plugin form: a list of field names, a dot-separated string, or a path. */
    public static List<g6.s_2> z(List<?> fields) {
        List<g6.s_2> paths = new ArrayList<>();
        for (Object field : fields) {
            if (field instanceof g6.s_2) paths.add((g6.s_2) field);
            else if (field instanceof List) paths.add(g6.s_2.a(((List<?>) field).toArray(new String[0])));
            else paths.add(g6.s_2.b((String) field));
        }
        return paths;
    }
}
