package appcore;

import codec.BufferEnqueuer;
import inject.ValueProvider;

/**
 * Holds one value for its kind: kind 14 provides it as is; kind 16 is the direct buffer enqueuer of
 * a MediaCodec, which queues input on the caller's thread and so has nothing to start or stop.
 */
public final class Holder implements ValueProvider, BufferEnqueuer {
   /**
    * Handed out unchanged on every build.
    */
   public final Object value;

   /**
    * kind does not change behavior; both kinds share this class.
    */
   public Holder(Object value, int kind) {
      this.value = value;
   }

   @Override
   public Object build() {
      return value;
   }

   @Override
   public void start() {
   }

   @Override
   public void shutdown() {
   }
}
