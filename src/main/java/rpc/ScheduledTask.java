package rpc;

/** Runs its task unless it was cancelled first. */
public final class ScheduledTask implements Runnable {
   private final Runnable task;
   /**
    * Volatile so a cancel from another thread is seen; a task already running is not stopped.
    */
   public volatile boolean cancelled;

   public ScheduledTask(Runnable task) {
      this.task = task;
   }

   @Override
   public void run() {
      if (!cancelled) {
         task.run();
      }
   }
}
