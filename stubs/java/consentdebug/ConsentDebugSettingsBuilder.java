// Stand-in for the consent SDK's debug settings builder: the debug geography it is given.
package consentdebug;

import android.content.Context;

import consent.ConsentDebugSettings;

public final class ConsentDebugSettingsBuilder {
	private final int geography;

	public ConsentDebugSettingsBuilder(Context context, int geography) {
		this.geography = geography;
	}

	public ConsentDebugSettings build() {
		return new ConsentDebugSettings(geography);
	}
}
