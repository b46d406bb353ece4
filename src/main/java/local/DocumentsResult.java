package local;

/** Documents read for a pass, with the largest batch id of the overlays applied (-1 for none). */
public class DocumentsResult {
    public final DocumentMap documents;
    public final int batchId;

    private DocumentsResult(DocumentMap documents, int batchId) {
        this.documents = documents;
        this.batchId = batchId;
    }

    public static DocumentsResult of(DocumentMap documents, int batchId) {
        return new DocumentsResult(documents, batchId);
    }
}
