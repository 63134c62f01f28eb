/*
 * Replays a load event on the playlist listener. It reads the SourceList from the dispatcher's
 * secondary field and unpacks the pair into a window index and a period id, then picks the
 * callback by kind.
 */
package player;

import android.util.Pair;

import crashlytics.TaskDispatcher;
import mediasource.LoadEventInfo;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;

/** Hands a mapped load event to the playlist's listener: kind 0 completed, 1 canceled, 2 started. */
public final class LoadEventTask implements Runnable {
   private final TaskDispatcher owner;
   private final Pair pair;
   private final LoadEventInfo loadInfo;
   private final MediaLoadData loadData;
   private final int kind;

   public LoadEventTask(TaskDispatcher owner, Pair pair, LoadEventInfo loadInfo, MediaLoadData loadData, int kind) {
      this.owner = owner;
      this.pair = pair;
      this.loadInfo = loadInfo;
      this.loadData = loadData;
      this.kind = kind;
   }

   @Override
   public void run() {
      SourceList list = (SourceList) owner.secondary;
      // The pair must hold an Integer, then a MediaPeriodId; any other type throws
      // ClassCastException, and a null first value throws NullPointerException when unboxed.
      int windowIndex = (Integer) pair.first;
      MediaPeriodId periodId = (MediaPeriodId) pair.second;
      if (kind == 0) {
         list.listener.onLoadCompleted(windowIndex, periodId, loadInfo, loadData);
      } else if (kind == 1) {
         list.listener.onLoadCanceled(windowIndex, periodId, loadInfo, loadData);
      } else {
         list.listener.onLoadStarted(windowIndex, periodId, loadInfo, loadData);
      }
   }
}
