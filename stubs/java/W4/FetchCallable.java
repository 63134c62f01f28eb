// Stand-in for Remote Config's settings task (kind 0, the only one used): the fetch here is handed its minimum interval by the caller, so the settings have nothing to set.
package W4;

import F4.ConfigSettingsBuilder;

import java.util.concurrent.Callable;

public final class FetchCallable implements Callable<Void> {
	public FetchCallable(int kind, RemoteConfigClient client, ConfigSettingsBuilder settings) {
	}

	@Override
	public Void call() {
		return null;
	}
}
