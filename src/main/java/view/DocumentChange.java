/*
 * Pairs a change kind with the document it concerns, and neither can change after construction.
 */
package view;

import model.Document;

public class DocumentChange {
    public final ChangeType type;
    public final Document document;

    public DocumentChange(ChangeType type, Document document) {
        this.type = type;
        this.document = document;
    }
}
