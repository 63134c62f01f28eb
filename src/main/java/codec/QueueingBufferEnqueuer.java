package codec;

import android.media.MediaCodec;
import android.os.HandlerThread;

/** A codec's input queueing thread, which runs from start to shutdown. */
public final class QueueingBufferEnqueuer implements BufferEnqueuer {
   public final HandlerThread thread;

   public QueueingBufferEnqueuer(MediaCodec codec, HandlerThread thread) {
      this.thread = thread;
   }

   @Override
   public void start() {
      // A HandlerThread starts only once, so an instance serves one start and shutdown.
      thread.start();
   }

   @Override
   public void shutdown() {
      thread.quit();
   }
}
