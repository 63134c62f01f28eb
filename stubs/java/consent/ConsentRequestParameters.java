// Stand-in for the consent SDK's request parameters.
package consent;

import consentparams.ConsentRequestConfig;

public final class ConsentRequestParameters {
	final ConsentRequestConfig config;

	public ConsentRequestParameters(ConsentRequestConfig config) {
		this.config = config;
	}
}
