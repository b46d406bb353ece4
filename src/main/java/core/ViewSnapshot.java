package core;

import java.util.List;

import model.Document;

/** The documents a query matched at one moment. */
public class ViewSnapshot {
    public final List<Document> documents;
    public final boolean fromCache;

    public ViewSnapshot(List<Document> documents, boolean fromCache) {
        this.documents = documents;
        this.fromCache = fromCache;
    }
}
