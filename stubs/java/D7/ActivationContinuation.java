// Stand-in for Remote Config's activate() (kind 4, the only one used): a fetch newer than the active values becomes the active values.
package D7;

import W4.RemoteConfigClient;
import X4.ConfigSnapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Makes fetched values newer than the active ones active and answers true; unlike Remote Config,
 * this stub leaves the fetched cache uncleared afterwards.
 */
public final class ActivationContinuation implements Continuation<List<Task<?>>, Task<Boolean>> {
	private final RemoteConfigClient client;
	private final Task<ConfigSnapshot> fetched;
	private final Task<ConfigSnapshot> activated;

	public ActivationContinuation(RemoteConfigClient client, Task<ConfigSnapshot> fetched, Task<ConfigSnapshot> activated, int kind) {
		this.client = client;
		this.fetched = fetched;
		this.activated = activated;
	}

	@Override
	public Task<Boolean> then(Task<List<Task<?>>> loaded) {
		ConfigSnapshot fresh = fetched.isSuccessful() ? fetched.getResult() : null;
		ConfigSnapshot active = activated.isSuccessful() ? activated.getResult() : null;
		if (fresh == null || active != null && active.fetchTime >= fresh.fetchTime) return Tasks.forResult(false);
		client.d.d(fresh);
		return Tasks.forResult(true);
	}
}
