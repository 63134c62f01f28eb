/*
 * Declares callbacks for a media load starting, completing, being canceled or failing, and for a
 * response arriving; each one names the window index and period id.
 */
package mediasource;

import java.io.IOException;

public interface MediaEventListener {
   void onLoadStarted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData);

   void onLoadCompleted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData);

   void onLoadCanceled(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData);

   /**
    * The error callback also carries the IOException and whether the load was canceled.
    */
   void onLoadError(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled);

   void onResponseReceived(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData);
}
