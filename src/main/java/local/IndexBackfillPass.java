package local;

/** Settings of one index backfill pass; TaskCallbackAdapter.get() runs it. */
public class IndexBackfillPass {
    public final LocalStoreRef indexSource;
    public final LocalStoreRef documentsSource;
    public final int maxDocumentsToProcess;

    public IndexBackfillPass(LocalStoreRef store, int maxDocumentsToProcess) {
        this.indexSource = store;
        this.documentsSource = store;
        this.maxDocumentsToProcess = maxDocumentsToProcess;
    }
}
