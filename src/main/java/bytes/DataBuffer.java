package bytes;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A growing byte buffer; reads copy its bytes and leave them in place, so logging a frame does not drain it. */
public final class DataBuffer {
   private final ByteArrayOutputStream data = new ByteArrayOutputStream();
   /**
    * Always equals the number of bytes written so far.
    */
   public long size;

   public void write(ByteSequence bytes) {
      data.write(bytes.bytes, 0, bytes.bytes.length);
      size = data.size();
   }

   public ByteSequence read(int count) {
      // A count above the bytes held pads with zero bytes; a smaller count keeps the first bytes;
      // a negative one throws.
      return new ByteSequence(Arrays.copyOf(data.toByteArray(), count));
   }

   public ByteSequence readAll() {
      // The int cast cuts sizes past Integer.MAX_VALUE.
      return read((int) size);
   }
}
