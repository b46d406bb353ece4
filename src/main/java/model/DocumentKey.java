package model;

/** The slash-separated path of one document, e.g. "users/alice". */
public class DocumentKey implements Comparable<DocumentKey> {
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    /** The id of the collection that holds the document: "users" for "rooms/r1/users/alice". */
    public String collectionGroup() {
        String[] segments = path.split("/");
        return segments.length < 2 ? "" : segments[segments.length - 2];
    }

    /** The path of the collection that holds the document. */
    public String parent() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    @Override
    public int compareTo(DocumentKey other) {
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && ((DocumentKey) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
