// Stand-in for Remote Config's config cache: one ConfigSnapshot, kept in memory.
package X4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigContainer {
	private ConfigSnapshot snapshot;

	public synchronized Task<ConfigSnapshot> b() {
		return Tasks.forResult(snapshot);
	}

	public synchronized ConfigSnapshot c() {
		return snapshot;
	}

	public synchronized Task<ConfigSnapshot> d(ConfigSnapshot snapshot) {
		this.snapshot = snapshot;
		return Tasks.forResult(snapshot);
	}
}
