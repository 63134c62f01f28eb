/*
 * Passes a load error to the playlist listener: the SourceList comes from the dispatcher's
 * secondary field, and the pair supplies the window index and period id.
 */
package shared;

import android.util.Pair;

import java.io.IOException;

import crashlytics.TaskDispatcher;
import mediasource.LoadEventInfo;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;
import player.SourceList;

/** Kind 1: hands a mapped load error to the playlist's listener. */
public final class EventRunnable implements Runnable {
   private final TaskDispatcher owner;
   private final Pair pair;
   private final LoadEventInfo loadInfo;
   private final MediaLoadData loadData;
   private final IOException error;
   private final boolean wasCanceled;

   public EventRunnable(TaskDispatcher owner, Pair pair, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled, int kind) {
      this.owner = owner;
      this.pair = pair;
      this.loadInfo = loadInfo;
      this.loadData = loadData;
      this.error = error;
      this.wasCanceled = wasCanceled;
   }

   /**
    * The pair must hold an Integer, then a MediaPeriodId; a wrong type throws ClassCastException,
    * and a null index throws NullPointerException when unboxed.
    */
   @Override
   public void run() {
      ((SourceList) owner.secondary).listener.onLoadError((Integer) pair.first, (MediaPeriodId) pair.second, loadInfo, loadData, error, wasCanceled);
   }
}
