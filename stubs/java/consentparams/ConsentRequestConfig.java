// Stand-in for the consent SDK's request settings; the stand-in reads only the debug settings.
package consentparams;

import consent.ConsentDebugSettings;

public final class ConsentRequestConfig {
	public ConsentDebugSettings consentDebugSettings;

	public ConsentRequestConfig(int value) {
	}
}
