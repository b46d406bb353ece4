package local;

import java.util.Map;
import java.util.Set;

import model.Document;
import model.DocumentKey;
import mutation.Overlay;

/** The documents as this client sees them: the cached ones with the pending local writes on top. */
public class LocalDocumentsView {
    public final DocumentCache documentCache;
    public final OverlayCache overlayCache;

    public LocalDocumentsView(DocumentCache documentCache, OverlayCache overlayCache) {
        this.documentCache = documentCache;
        this.overlayCache = overlayCache;
    }

    /** Adds the stored overlay of each key that overlays lacks. */
    public void applyOverlays(Map<DocumentKey, Overlay> overlays, Set<DocumentKey> keys) {
        for (DocumentKey key : keys) {
            Overlay overlay = overlayCache.getOverlay(key);
            if (!overlays.containsKey(key) && overlay != null) overlays.put(key, overlay);
        }
    }

    /** Each document with its overlay applied; keys in recalculate are read again from the cache first. */
    public DocumentMap computeDocuments(Map<DocumentKey, Document> documents, Map<DocumentKey, Overlay> overlays,
            Set<DocumentKey> recalculate) {
        DocumentMap result = new DocumentMap();
        for (Map.Entry<DocumentKey, Document> entry : documents.entrySet()) {
            Document document = recalculate.contains(entry.getKey()) ? documentCache.get(entry.getKey()) : entry.getValue();
            Overlay overlay = overlays.get(entry.getKey());
            result.put(overlay == null ? document : overlay.mutation.applyTo(document, document.version, true));
        }
        return result;
    }
}
