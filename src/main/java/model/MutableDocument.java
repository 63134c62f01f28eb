/*
 * Pairs a fixed key with a read time that starts as null and can be reassigned.
 */
package model;

public final class MutableDocument {
    public final DocumentKey key;
    public SnapshotVersion readTime;

    public MutableDocument(DocumentKey key) {
        this.key = key;
    }
}
