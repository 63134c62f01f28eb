/*
 * Bundles everything a CodecAdapterFactory receives for one codec. It holds the codec's name
 * through CodecInfo, the format both as MediaFormatInfo and as a platform MediaFormat, an output
 * Surface and a MediaCrypto. All of these are fixed at construction.
 */
package codec;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import formats.MediaFormatInfo;

public final class CodecConfig {
   public final CodecInfo codecInfo;
   public final MediaFormatInfo format;
   public final MediaFormat mediaFormat;
   public final Surface surface;
   public final MediaCrypto crypto;

   public CodecConfig(CodecInfo codecInfo, MediaFormatInfo format, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto) {
      this.codecInfo = codecInfo;
      this.format = format;
      this.mediaFormat = mediaFormat;
      this.surface = surface;
      this.crypto = crypto;
   }
}
