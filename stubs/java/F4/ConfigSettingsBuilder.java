// Stand-in for Remote Config's settings builder: the minimum interval between fetches, in seconds.
package F4;

public final class ConfigSettingsBuilder {
	public long a;
}
