package app.tasks4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import core.ViewSnapshot;
import model.Document;

/**
 * A runnable query: the documents of one collection, or of every collection with that id (a group),
 * that pass every filter (field, operator, value), sorted by orderBy (field, descending), at most limit.
 */
public class CollectionQuery extends Query {
    public final boolean collectionGroup;
    public final List<Object[]> filters = new ArrayList<>();
    public final List<Object[]> orderBy = new ArrayList<>();
    public Long limit;

    public CollectionQuery(String query, boolean collectionGroup, FirebaseFirestore firestore) {
        super(query, firestore);
        this.collectionGroup = collectionGroup;
    }

    /** Runs the query; source 3 (cache), or the network being off, marks the result as read from the cache. */
    public Task<CollectionQuerySnapshot> get(int source) {
        try {
            List<Document> matches = new ArrayList<>();
            for (Document d : firestore.documents()) {
                if (d.isFoundDocument() && (collectionGroup ? d.key.collectionGroup() : d.key.parent()).equals(query)
                        && passes(d)) {
                    matches.add(d);
                }
            }
            Comparator<Document> order = (x, y) -> 0;
            for (Object[] sort : orderBy) {
                Comparator<Document> byField = (x, y) -> compare(x.field((String) sort[0]), y.field((String) sort[0]));
                order = order.thenComparing((Boolean) sort[1] ? byField.reversed() : byField);
            }
            matches.sort(order);
            if (limit != null && matches.size() > limit) matches = new ArrayList<>(matches.subList(0, limit.intValue()));
            return Tasks.forResult(new CollectionQuerySnapshot(this, new ViewSnapshot(matches, firestore.fromCache(source)), firestore));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private boolean passes(Document d) {
        for (Object[] filter : filters) {
            Object value = d.field((String) filter[0]), bound = filter[2];
            String op = (String) filter[1];
            int c = compare(value, bound);
            boolean ordered = value instanceof Number ? bound instanceof Number
                    : value != null && bound != null && value.getClass() == bound.getClass();
            if (value == null || !(op.equals("==") ? c == 0 : op.equals("!=") ? c != 0 : ordered
                    && (op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0))) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, other values of one kind in their own order; null first, other kinds by type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object x, Object y) {
        if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (x instanceof Comparable && y != null && x.getClass() == y.getClass()) return ((Comparable) x).compareTo(y);
        if (Objects.equals(x, y)) return 0;
        if (x == null || y == null) return x == null ? -1 : 1;
        int byType = x.getClass().getName().compareTo(y.getClass().getName());
        return byType != 0 ? byType : Integer.compare(x.hashCode(), y.hashCode());
    }
}
