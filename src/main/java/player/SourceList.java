package player;

import android.os.Handler;

import mediasource.MediaEventListener;

/** Forwards its children's events, on the event handler, to the playlist's listener. */
public final class SourceList {
   /**
    * Both are fixed at construction; listener calls go out on this handler's thread.
    */
   public final Handler eventHandler;
   public final MediaEventListener listener;

   public SourceList(Handler eventHandler, MediaEventListener listener) {
      this.eventHandler = eventHandler;
      this.listener = listener;
   }
}
