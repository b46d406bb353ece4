/*
 * A write that yields a missing document once its precondition holds.
 */
package mutation;

import java.util.Map;

import model.Document;
import model.DocumentKey;

/** Removes the document. */
public class DeleteMutation extends Mutation {
    public DeleteMutation(DocumentKey key, Boolean mustExist) {
        super(key, mustExist);
    }

    @Override
    protected Map<String, Object> newData(Document base) {
        // Null makes Mutation.applyTo build a NO_DOCUMENT result with no data.
        return null;
    }
}
