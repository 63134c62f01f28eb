// Stand-in for Remote Config's settings task (kind 0, the only one used): gives the client the settings' minimum fetch interval.
package W4;

import F4.ConfigSettingsBuilder;

import java.util.concurrent.Callable;

public final class FetchCallable implements Callable<Void> {
	private final RemoteConfigClient client;
	private final ConfigSettingsBuilder settings;

	public FetchCallable(int kind, RemoteConfigClient client, ConfigSettingsBuilder settings) {
		this.client = client;
		this.settings = settings;
	}

	@Override
	public Void call() {
		client.h = settings.a;
		return null;
	}
}
