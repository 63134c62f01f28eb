/*
 * Runs a MediaCodec's callbacks on their own HandlerThread. initialize wires up and starts
 * everything; the callbacks record available input and output buffer indices in two queues and
 * keep the last codec error in a volatile field; release tears everything down. The buffer
 * callbacks synchronize on the adapter, and because the ArrayDeques are not thread-safe, any
 * reader on another thread needs that same lock.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.ArrayDeque;

/** Runs a MediaCodec in asynchronous mode: its callbacks arrive on the callback thread and are queued here. */
public final class CodecAdapter extends MediaCodec.Callback {
   public final MediaCodec codec;
   public final HandlerThread callbackThread;
   public final BufferEnqueuer enqueuer;
   public final ArrayDeque<Integer> inputBuffers = new ArrayDeque<>();
   public final ArrayDeque<Integer> outputBuffers = new ArrayDeque<>();
   public volatile MediaCodec.CodecException error;

   public CodecAdapter(MediaCodec codec, HandlerThread callbackThread, BufferEnqueuer enqueuer) {
      this.codec = codec;
      this.callbackThread = callbackThread;
      this.enqueuer = enqueuer;
   }

   public static void initialize(CodecAdapter adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
      // The thread must be running first: getLooper gives null for a HandlerThread that has not
      // started, and the Handler needs a looper.
      adapter.callbackThread.start();
      // The callback is set before configure, which MediaCodec needs for asynchronous mode.
      adapter.codec.setCallback(adapter, new Handler(adapter.callbackThread.getLooper()));
      adapter.codec.configure(format, surface, crypto, flags);
      // The enqueuer starts before the codec, so input queueing is ready before buffers begin to
      // arrive.
      adapter.enqueuer.start();
      adapter.codec.start();
   }

   public void release() {
      // Stops the enqueuer and the callback thread before releasing the codec.
      enqueuer.shutdown();
      callbackThread.quit();
      codec.release();
   }

   @Override
   public synchronized void onInputBufferAvailable(MediaCodec codec, int index) {
      inputBuffers.add(index);
   }

   @Override
   public synchronized void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
      outputBuffers.add(index);
   }

   /**
    * Not synchronized; the volatile write alone makes the error visible to other threads.
    */
   @Override
   public void onError(MediaCodec codec, MediaCodec.CodecException e) {
      error = e;
   }

   @Override
   public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
   }
}
