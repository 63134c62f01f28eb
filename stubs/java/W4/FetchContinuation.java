// Stand-in for Remote Config's fetch() ending (kind 0, the only one used): a successful fetch answers with no value.
package W4;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FetchContinuation implements SuccessContinuation<Object, Void> {
	public FetchContinuation(int kind) {
	}

	@Override
	public Task<Void> then(Object fetched) {
		return Tasks.forResult(null);
	}
}
