// Stand-in for the consent SDK's form load success listener.
package consent;

public interface ConsentFormLoadSuccessListener {
	void onConsentFormLoadSuccess(ConsentForm form);
}
