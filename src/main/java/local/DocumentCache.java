package local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.Document;
import model.DocumentKey;
import model.IndexOffset;

/** The documents the store holds, by key. */
public class DocumentCache {
    private final Map<DocumentKey, Document> documents = new TreeMap<>();

    public synchronized void put(Document document) {
        documents.put(document.key, document);
    }

    /** The stored document, or an invalid one when the key was never seen. */
    public synchronized Document get(DocumentKey key) {
        Document document = documents.get(key);
        return document != null ? document : Document.invalid(key);
    }

    public synchronized List<Document> all() {
        return new ArrayList<>(documents.values());
    }

    public synchronized void clear() {
        documents.clear();
    }

    /** Up to limit documents of the collection group past offset, in offset order. */
    public synchronized Map<DocumentKey, Document> getAll(String collectionGroup, IndexOffset offset, int limit) {
        List<Document> matches = new ArrayList<>();
        for (Document document : documents.values()) {
            if (document.key.collectionGroup().equals(collectionGroup)
                    && IndexOffset.fromDocument(document).compareTo(offset) > 0) {
                matches.add(document);
            }
        }
        matches.sort((x, y) -> IndexOffset.fromDocument(x).compareTo(IndexOffset.fromDocument(y)));
        Map<DocumentKey, Document> result = new LinkedHashMap<>();
        for (Document document : matches) {
            if (result.size() >= limit) break;
            result.put(document.key, document);
        }
        return result;
    }
}
