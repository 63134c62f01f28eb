/*
 * Gathers what crash handling shares: a FileStore, two ConfigHolders used as the data collection
 * arbiter and the reporting coordinator, and a WorkerPool. It also holds a TaskCompletionSource,
 * created with the controller, whose task other code can wait on.
 */
package common;

import com.google.android.gms.tasks.TaskCompletionSource;

import persistence.FileStore;
import workers.WorkerPool;

public final class CrashController {
   /**
    * One CrashFileFilter, shared by every controller, matches the .ae marker files.
    */
   public static final CrashFileFilter crashFileFilter = new CrashFileFilter();
   public final FileStore fileStore;
   public final ConfigHolder dataCollectionArbiter;
   public final ConfigHolder reportingCoordinator;
   public final WorkerPool worker;
   public final TaskCompletionSource reportActionTask = new TaskCompletionSource();

   public CrashController(FileStore fileStore, ConfigHolder dataCollectionArbiter, ConfigHolder reportingCoordinator, WorkerPool worker) {
      this.fileStore = fileStore;
      this.dataCollectionArbiter = dataCollectionArbiter;
      this.reportingCoordinator = reportingCoordinator;
      this.worker = worker;
   }
}
