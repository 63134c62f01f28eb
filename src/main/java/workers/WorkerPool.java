/*
 * Groups two executors, a general one and a network one, both fixed at construction.
 */
package workers;

public final class WorkerPool {
   public final WorkerExecutor executor;
   public final WorkerExecutor networkWorker;

   public WorkerPool(WorkerExecutor executor, WorkerExecutor networkWorker) {
      this.executor = executor;
      this.networkWorker = networkWorker;
   }
}
