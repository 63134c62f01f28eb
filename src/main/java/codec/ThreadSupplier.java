package codec;

import android.os.HandlerThread;

/** Supplies a new thread for a track: which 0 is the codec's callback thread, 1 its queueing thread. */
public final class ThreadSupplier {
   public final int trackType;
   public final int which;

   public ThreadSupplier(int trackType, int which) {
      this.trackType = trackType;
      this.which = which;
   }

   public Object get() {
      // Each call gives a new thread that is not yet started. Example: track 2, which 0 gives
      // "MediaCodecAsyncAdapter:2"; any which other than 0 gives the queueing name.
      return new HandlerThread((which == 0 ? "MediaCodecAsyncAdapter:" : "MediaCodecQueueingThread:") + trackType);
   }
}
