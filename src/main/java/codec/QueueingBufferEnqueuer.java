package codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

/** Queues a codec's input on its own thread, which runs from start to shutdown. */
public final class QueueingBufferEnqueuer implements BufferEnqueuer {
   public final MediaCodec codec;
   public final HandlerThread thread;
   public Handler handler;

   public QueueingBufferEnqueuer(MediaCodec codec, HandlerThread thread) {
      this.codec = codec;
      this.thread = thread;
   }

   @Override
   public void start() {
      thread.start();
      handler = new Handler(thread.getLooper());
   }

   @Override
   public void shutdown() {
      thread.quit();
   }
}
