/*
 * Merges the masked fields of value into a deep copy of the existing data, or into an empty map
 * when no document was found. Each mask path is looked up in value twice: once to read it, once to
 * tell a key holding null from a missing key, so a null is written while a missing key is removed.
 */
package mutation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import model.Document;
import model.DocumentKey;

/**
 * Writes only the fields in mask (dotted paths, "a.b" is field b inside map a) from value onto the existing
 * fields; a masked path missing from value is deleted.
 */
public class PatchMutation extends Mutation {
    public final Map<String, Object> value;
    public final Set<String> mask;

    public PatchMutation(DocumentKey key, Map<String, Object> value, Set<String> mask, Boolean mustExist) {
        super(key, mustExist);
        this.value = value;
        this.mask = mask;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Map<String, Object> newData(Document base) {
        // Copying nested maps keeps edits below from reaching base.data.
        Map<String, Object> data = base.isFoundDocument() ? deepCopy(base.data) : new HashMap<>();
        for (String path : mask) {
            // The path is split on a literal dot: "a.b" gives ["a", "b"].
            String[] segments = path.split("\\.");
            Object source = value;
            for (String segment : segments) {
                // A non-map met midway makes source null.
                source = source instanceof Map ? ((Map<String, Object>) source).get(segment) : null;
            }
            // {a: null} writes a as null, while {} removes a.
            boolean present = containsPath(value, segments);
            Map<String, Object> parent = data;
            for (int i = 0; i < segments.length - 1; i++) {
                Object child = parent.get(segments[i]);
                if (!(child instanceof Map)) {
                    if (!present) break;
                    // A missing or non-map step is replaced with a new map, so patching a.b over
                    // a: 5 gives a: {b: ...}.
                    child = new HashMap<String, Object>();
                    parent.put(segments[i], child);
                }
                parent = (Map<String, Object>) child;
            }
            String last = segments[segments.length - 1];
            // A map value is copied, so the result shares no map with value.
            if (present) parent.put(last, source instanceof Map ? deepCopy((Map<String, Object>) source) : source);
            else parent.remove(last);
        }
        return data;
    }

    /**
     * True only when every segment is a key of a map along the way, even if the final value is
     * null.
     */
    @SuppressWarnings("unchecked")
    private static boolean containsPath(Map<String, Object> map, String[] segments) {
        Object node = map;
        for (String segment : segments) {
            if (!(node instanceof Map) || !((Map<String, Object>) node).containsKey(segment)) return false;
            node = ((Map<String, Object>) node).get(segment);
        }
        return true;
    }
}
