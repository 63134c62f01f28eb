package inject;

import java.util.ArrayList;
import java.util.List;

/** Keeps the task sources still waiting on the service; each is removed, under the lock, when its task completes. */
public final class ServiceBinder {
   public final Object lock = new Object();
   /**
    * Read and change only while holding lock; ArrayList itself is not synchronized.
    */
   public final List pendingTasks = new ArrayList();
}
