/*
 * Keeps one overlay per document key in memory; save wraps a mutation with its batch id and
 * replaces any earlier overlay of that document. getOverlays picks a collection group's overlays
 * from batches newer than a given id, for callers that read them a few batches at a time.
 */
package local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.DocumentKey;
import mutation.Mutation;
import mutation.Overlay;

/** Pending local writes, one overlay per document. */
public class OverlayCache {
    private final Map<DocumentKey, Overlay> overlays = new HashMap<>();

    public synchronized void save(int batchId, Mutation mutation) {
        overlays.put(mutation.key, new Overlay(batchId, mutation));
    }

    public synchronized Overlay getOverlay(DocumentKey key) {
        return overlays.get(key);
    }

    /** Overlays of the group from batches after sinceBatchId, whole batches in order, until count is reached. */
    public synchronized Map<DocumentKey, Overlay> getOverlays(int sinceBatchId, int count, String collectionGroup) {
        List<Overlay> matches = new ArrayList<>();
        for (Overlay overlay : overlays.values()) {
            if (overlay.largestBatchId > sinceBatchId && overlay.mutation.key.collectionGroup().equals(collectionGroup)) {
                matches.add(overlay);
            }
        }
        matches.sort((x, y) -> Integer.compare(x.largestBatchId, y.largestBatchId));
        Map<DocumentKey, Overlay> result = new HashMap<>();
        // MIN_VALUE stands for no batch seen yet, so the first overlay always starts a new batch.
        int batch = Integer.MIN_VALUE;
        for (Overlay overlay : matches) {
            // The loop stops only where a new batch would begin after count is reached, so a batch
            // is never split and the result may exceed count: count 2 with batches 5, 5, 5, 7
            // returns the three overlays of batch 5, and count 0 returns nothing.
            if (overlay.largestBatchId != batch && result.size() >= count) break;
            batch = overlay.largestBatchId;
            result.put(overlay.mutation.key, overlay);
        }
        return result;
    }
}
