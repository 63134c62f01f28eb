/*
 * Holds a document's key, fixed at construction; equality is by object identity.
 */
package model;

public class Document {
    public final DocumentKey key;

    public Document(DocumentKey key) {
        this.key = key;
    }
}
