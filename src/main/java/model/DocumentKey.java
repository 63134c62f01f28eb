package model;

/** A document's path, e.g. "saves/slot1"; equal paths are the same key. */
public final class DocumentKey implements Comparable<DocumentKey> {
    public final String path;

    /**
     * A null path makes compareTo, equals and hashCode throw NullPointerException.
     */
    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(DocumentKey other) {
        // Plain String order, so "saves/slot10" sorts before "saves/slot2".
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && path.equals(((DocumentKey) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
