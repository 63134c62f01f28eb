/*
 * Adapts an ExecutorService to the plain Executor interface by forwarding each command unchanged.
 */
package workers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class WorkerExecutor implements Executor {
   public final ExecutorService executorService;

   public WorkerExecutor(ExecutorService executorService) {
      this.executorService = executorService;
   }

   @Override
   public void execute(Runnable command) {
      // Rejection and shutdown behaviour are those of the wrapped service.
      executorService.execute(command);
   }
}
