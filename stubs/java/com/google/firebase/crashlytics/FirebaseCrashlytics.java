// Stand-in for Firebase Crashlytics (no registry serves it): logs the breadcrumbs and exceptions it is given under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
	private static FirebaseCrashlytics instance;

	public static synchronized FirebaseCrashlytics getInstance() {
		if (instance == null) instance = new FirebaseCrashlytics();
		return instance;
	}

	public void log(String message) {
		// Only writes to logcat, unlike Crashlytics, which keeps the message for the next crash
		// report.
		Log.i("FirebaseCrashlytics", message);
	}

	public void recordException(Throwable exception) {
		Log.e("FirebaseCrashlytics", "recordException", exception);
	}
}
