/*
 * Turns a set call's data into a mutation for one document key. Without merge it yields a
 * SetMutation. With merge it yields a PatchMutation whose field mask is either the fixed mask from
 * mergeFields or, for MERGE, the data's leaf paths, which leafPaths computes on every call.
 */
package app.tasks4;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import g6.s_2;
import model.DocumentKey;
import mutation.Mutation;
import mutation.PatchMutation;
import mutation.SetMutation;

/** How a set writes: OVERWRITE replaces the document, MERGE merges all given fields, mergeFields merges only those fields. */
public final class SetOptions {
    public static final SetOptions OVERWRITE = new SetOptions(false, null);
    public static final SetOptions MERGE = new SetOptions(true, null);

    public final boolean merge;
    public final Set<String> fieldMask;

    private SetOptions(boolean merge, Set<String> fieldMask) {
        this.merge = merge;
        this.fieldMask = fieldMask;
    }

    /** Fields are FieldPaths (g6.s_2) or dotted strings. */
    public static SetOptions mergeFields(List<?> fields) {
        Set<String> mask = new LinkedHashSet<>();
        // String entries pass through s_2.b and the path is taken. The LinkedHashSet drops
        // duplicates and keeps the given order, and an entry of any other type fails the cast.
        for (Object field : fields) mask.add(field instanceof s_2 ? ((s_2) field).path : s_2.b((String) field).path);
        return new SetOptions(true, mask);
    }

    public Mutation mutation(DocumentKey key, Map<String, Object> data) {
        if (!merge) return new SetMutation(key, data);
        Set<String> mask = fieldMask;
        if (mask == null) {
            mask = new LinkedHashSet<>();
            leafPaths("", data, mask);
        }
        return new PatchMutation(key, data, mask, null);
    }

    @SuppressWarnings("unchecked")
    private static void leafPaths(String prefix, Map<String, Object> map, Set<String> out) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String path = prefix + e.getKey();
            // Only non-empty maps recurse; an empty map or any other value counts as a leaf.
            // Example: {a:{b:1,c:{}},d:2} gives a.b, a.c, d.
            if (e.getValue() instanceof Map && !((Map<?, ?>) e.getValue()).isEmpty()) {
                leafPaths(path + ".", (Map<String, Object>) e.getValue(), out);
            } else {
                out.add(path);
            }
        }
    }
}
