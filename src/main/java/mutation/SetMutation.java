/*
 * A write that replaces all fields with a copy of value, whatever the base holds.
 */
package mutation;

import java.util.Map;

import model.Document;
import model.DocumentKey;

/** Replaces the whole document. */
public class SetMutation extends Mutation {
    public final Map<String, Object> value;

    public SetMutation(DocumentKey key, Map<String, Object> value) {
        // Null precondition: a set applies whether or not the document exists.
        super(key, null);
        this.value = value;
    }

    @Override
    protected Map<String, Object> newData(Document base) {
        // The deep copy keeps the result from sharing maps with value.
        return deepCopy(value);
    }
}
