package local;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import model.Document;
import model.DocumentKey;
import model.IndexOffset;

/** The collection groups to index, least recently updated first, with how far each is indexed. */
public class IndexManager {
    private final LinkedHashMap<String, IndexOffset> offsets = new LinkedHashMap<>();
    public final Map<DocumentKey, Document> indexEntries = new HashMap<>();

    public IndexManager(String... collectionGroups) {
        for (String group : collectionGroups) offsets.put(group, IndexOffset.NONE);
    }

    public synchronized String nextCollectionGroup() {
        Iterator<String> groups = offsets.keySet().iterator();
        return groups.hasNext() ? groups.next() : null;
    }

    public synchronized IndexOffset getMinOffset(String collectionGroup) {
        IndexOffset offset = offsets.get(collectionGroup);
        return offset != null ? offset : IndexOffset.NONE;
    }

    public synchronized void updateIndexEntries(DocumentMap documents) {
        for (Map.Entry<DocumentKey, Document> entry : documents) indexEntries.put(entry.getKey(), entry.getValue());
    }

    /** Stores the offset and moves the group to the end of the queue. */
    public synchronized void updateCollectionGroup(String collectionGroup, IndexOffset offset) {
        offsets.remove(collectionGroup);
        offsets.put(collectionGroup, offset);
    }
}
