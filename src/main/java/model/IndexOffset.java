/*
 * Orders positions within a collection group by read time, then document key, then largest batch
 * id, so each later field decides only when every earlier one ties. NONE combines Version.NONE, an
 * empty key path and batch id -1.
 */
package model;

/** How far an index has read a collection group: by read time, then document key, then batch id. */
public final class IndexOffset implements Comparable<IndexOffset> {
    public static final IndexOffset NONE = new IndexOffset(Version.NONE, new DocumentKey(""), -1);

    public final Version readTime;
    public final DocumentKey documentKey;
    public final int largestBatchId;

    public IndexOffset(Version readTime, DocumentKey documentKey, int largestBatchId) {
        this.readTime = readTime;
        this.documentKey = documentKey;
        this.largestBatchId = largestBatchId;
    }

    public static IndexOffset fromDocument(Document document) {
        // A document's offset takes its read time and key with batch -1, so it equals a stored
        // offset with the same read time and key only when that offset's batch is also -1.
        return new IndexOffset(document.readTime, document.key, -1);
    }

    @Override
    public int compareTo(IndexOffset other) {
        int c = readTime.compareTo(other.readTime);
        if (c == 0) c = documentKey.compareTo(other.documentKey);
        return c != 0 ? c : Integer.compare(largestBatchId, other.largestBatchId);
    }

    @Override
    public String toString() {
        return "IndexOffset(" + readTime + ", " + documentKey + ", " + largestBatchId + ")";
    }
}
