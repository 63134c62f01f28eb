// Stand-in for Remote Config's setDefaultsAsync ending (kind 29, the only one used): stored defaults answer with no value.
package S3;

import X4.ConfigSnapshot;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskHandler implements SuccessContinuation<ConfigSnapshot, Void> {
	public TaskHandler(int kind) {
	}

	@Override
	public Task<Void> then(ConfigSnapshot stored) {
		return Tasks.forResult(null);
	}
}
