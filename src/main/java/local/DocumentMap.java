/*
 * Keeps documents sorted by key, one per key. put replaces any earlier document under the same
 * key, get returns null for an absent key, and iteration runs in key order, which is the string
 * order of the key paths.
 */
package local;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import model.Document;
import model.DocumentKey;

/** Documents in key order. */
public class DocumentMap implements Iterable<Map.Entry<DocumentKey, Document>> {
    private final TreeMap<DocumentKey, Document> documents = new TreeMap<>();

    public void put(Document document) {
        documents.put(document.key, document);
    }

    public Document get(DocumentKey key) {
        return documents.get(key);
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<Map.Entry<DocumentKey, Document>> iterator() {
        return documents.entrySet().iterator();
    }
}
