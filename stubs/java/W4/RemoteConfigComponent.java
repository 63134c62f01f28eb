// Stand-in for Remote Config's component: makes the default RemoteConfigClient once.
package W4;

public final class RemoteConfigComponent {
	private RemoteConfigClient client;

	public synchronized RemoteConfigClient a() {
		if (client == null) client = new RemoteConfigClient();
		return client;
	}
}
