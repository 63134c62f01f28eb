// Stand-in for FirebaseRemoteConfig: its executor, its fetched (c), active (d) and default (e) values kept in memory, its fetch handler and getter handler.
package W4;

import X4.ConfigContainer;
import X4.ConfigFetchHandler;
import X4.ConfigValues;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class RemoteConfigClient {
	public final Executor b = TaskExecutors.MAIN_THREAD;
	public final ConfigContainer c = new ConfigContainer();
	public final ConfigContainer d = new ConfigContainer();
	public final ConfigContainer e = new ConfigContainer();
	public final ConfigFetchHandler f = new ConfigFetchHandler(b, c);
	public final ConfigValues g = new ConfigValues(d, e);
}
