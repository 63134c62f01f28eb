package serializer;

import model.DocumentKey;
import model.MutableDocument;
import proto.ProtoDocumentParser;

/** Turns a parsed document message into the model's document, keyed by its name. */
public final class DocumentSerializer {
    public MutableDocument deserialize(ProtoDocumentParser.Document document) {
        // Only the name is used; readTime stays unset.
        return new MutableDocument(new DocumentKey(document.name));
    }
}
