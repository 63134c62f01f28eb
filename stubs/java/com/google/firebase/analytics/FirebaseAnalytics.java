// Stand-in for Firebase Analytics (no registry serves it): logs the events and user properties it is
// given under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public final Recorder a = new Recorder();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public static final class Recorder {
		public void zzh(String event, Bundle params) {
			Log.i("FirebaseAnalytics", "event " + event + " " + params);
		}

		public void zzk(String origin, String name, Object value, boolean flag) {
			Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
		}
	}
}
