package mutation;

import java.util.HashMap;
import java.util.Map;

import model.Document;
import model.DocumentKey;
import model.Version;

/** One write to one document. mustExist: null = no precondition, true/false = the document must (not) exist. */
public abstract class Mutation {
    public final DocumentKey key;
    public final Boolean mustExist;

    protected Mutation(DocumentKey key, Boolean mustExist) {
        this.key = key;
        this.mustExist = mustExist;
    }

    public boolean preconditionHolds(Document document) {
        return mustExist == null || mustExist == document.isFoundDocument();
    }

    /** The document after this write; local results keep the base read time and are flagged as pending. */
    public Document applyTo(Document document, Version version, boolean local) {
        if (!preconditionHolds(document)) return document;
        Map<String, Object> data = newData(document);
        return new Document(key, data == null ? Document.NO_DOCUMENT : Document.FOUND, version,
                local ? document.readTime : version, data, local);
    }

    /** The new fields, or null when the write leaves no document. */
    protected abstract Map<String, Object> newData(Document base);

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> map) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof Map ? deepCopy((Map<String, Object>) v) : v);
        }
        return copy;
    }
}
