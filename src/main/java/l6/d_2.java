package l6;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

import model.DocumentKey;
import mutation.DeleteMutation;
import mutation.Overlay;
import mutation.SetMutation;

/**
 * Reads overlays as the persistent cache stores them: a serialized map with the document's "path" and,
 * for a set, its "value" (no value: a delete).
 */
public class d_2 {
    @SuppressWarnings("unchecked")
    public Overlay i(int largestBatchId, byte[] raw) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(raw))) {
            Map<String, Object> stored = (Map<String, Object>) in.readObject();
            DocumentKey key = new DocumentKey((String) stored.get("path"));
            Map<String, Object> value = (Map<String, Object>) stored.get("value");
            return new Overlay(largestBatchId, value == null ? new DeleteMutation(key, null) : new SetMutation(key, value));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Overlay failed to parse", e);
        }
    }
}
