/*
 * Lifecycle of a codec's input queueing: CodecAdapter calls start during setup and shutdown on
 * release.
 */
package codec;

public interface BufferEnqueuer {
   void start();

   void shutdown();
}
