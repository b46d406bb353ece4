package local;

/** The local store parts of the signed-in user. */
public class LocalStore {
    public final IndexManager indexManager;
    public final LocalDocumentsView localDocuments;

    public LocalStore(IndexManager indexManager, LocalDocumentsView localDocuments) {
        this.indexManager = indexManager;
        this.localDocuments = localDocuments;
    }
}
