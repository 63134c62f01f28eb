/*
 * Reads tags until the input ends, keeping the last name string seen and skipping every other
 * field, then wraps that name in a Document.
 */
package proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Reads a document message in the protobuf wire format: field 1 is the document's name; other
 * fields are skipped.
 */
public final class ProtoDocumentParser {

    public static final class Document {
        public final String name;

        Document(String name) {
            this.name = name;
        }
    }

    public static Document parse(byte[] bytes) throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(bytes);
        String name = "";
        try {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                // Tag 10 is field 1 with wire type 2, a length-delimited value: (1 << 3) | 2 = 10;
                // a repeated field 1 overwrites the earlier name.
                if (tag == 10) {
                    name = input.readStringRequireUtf8();
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return new Document(name);
    }
}
