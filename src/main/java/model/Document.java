/*
 * Holds one document as the store sees it, with state INVALID, FOUND or NO_DOCUMENT. The factories
 * set the state: invalid gives Version.NONE for both times and no data, found and noDocument use
 * the one version as both version and read time, and only found carries data. None of the
 * factories marks local mutations; only the full constructor can set hasLocalMutations.
 */
package model;

import java.util.Map;

/** A document as the store knows it: found (with data), known to be missing, or not known (invalid). */
public final class Document {
    public static final int INVALID = 0, FOUND = 1, NO_DOCUMENT = 2;

    public final DocumentKey key;
    public final int state;
    public final Version version;
    public final Version readTime;
    public final Map<String, Object> data;
    public final boolean hasLocalMutations;

    public Document(DocumentKey key, int state, Version version, Version readTime, Map<String, Object> data,
            boolean hasLocalMutations) {
        this.key = key;
        this.state = state;
        this.version = version;
        this.readTime = readTime;
        this.data = data;
        this.hasLocalMutations = hasLocalMutations;
    }

    public static Document invalid(DocumentKey key) {
        return new Document(key, INVALID, Version.NONE, Version.NONE, null, false);
    }

    public static Document found(DocumentKey key, Version version, Map<String, Object> data) {
        return new Document(key, FOUND, version, version, data, false);
    }

    public static Document noDocument(DocumentKey key, Version version) {
        return new Document(key, NO_DOCUMENT, version, version, null, false);
    }

    public boolean isFoundDocument() {
        return state == FOUND;
    }

    public boolean isNoDocument() {
        return state == NO_DOCUMENT;
    }

    public boolean hasPendingWrites() {
        return hasLocalMutations;
    }

    /** The value at a dotted field path ("a.b" is field b inside map a), or null when absent. */
    public Object field(String path) {
        Object value = data;
        // Each segment steps one map deeper, and once a value is absent or not a map every later
        // step stays null: for data {a: 5}, "a" gives 5 while "a.b" and "x.y" give null, and null
        // data always gives null.
        for (String segment : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
        }
        return value;
    }

    @Override
    public String toString() {
        return "Document{" + key + ", state=" + state + ", " + version + ", " + data + "}";
    }
}
