// Stand-in for the consent SDK's consent information: the status comes from the request's debug
// geography (1, the EEA: required until a form was dismissed, then obtained; else not required).
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class LocalStoreState {
	private final SharedPreferences store;
	private int status;

	public LocalStoreState(Context context) {
		store = ConsentForm.store(context);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		ConsentDebugSettings debug = params.config.consentDebugSettings;
		// The status comes only from the debug geography here; the SDK asks its server for it.
		if (debug == null || debug.geography != 1) status = 1;
		else status = store.getBoolean(ConsentForm.DISMISSED, false) ? 3 : 2;
		new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
	}

	/** 0 unknown (not requested), 1 not required, 2 required, 3 obtained. */
	public int getConsentStatus() {
		return status;
	}

	public void reset() {
		store.edit().clear().apply();
		status = 0;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(String error);
	}
}
