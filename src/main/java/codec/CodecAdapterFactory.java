package codec;

import java.io.IOException;

/**
 * Builds a CodecAdapter from a CodecConfig; creating one may fail with IOException.
 */
public interface CodecAdapterFactory {
   CodecAdapter createCodec(CodecConfig config) throws IOException;
}
