// Stand-in for the consent SDK's consent form: a show is dismissed at once and stores the consent.
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
	static final String DISMISSED = "form_dismissed";
	private final SharedPreferences store;

	public ConsentForm(Context context) {
		store = store(context);
	}

	static SharedPreferences store(Context context) {
		return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
	}

	public void show(Activity activity, OnConsentFormDismissedListener dismissed) {
		// Shows nothing and is dismissed at once, unlike the SDK's form, which waits for the user.
		store.edit().putBoolean(DISMISSED, true).apply();
		new Handler(Looper.getMainLooper()).post(() -> dismissed.onConsentFormDismissed(null));
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(String error);
	}
}
