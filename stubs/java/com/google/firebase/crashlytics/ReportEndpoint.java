// Stand-in for Crashlytics' crash-report endpoint (the server cannot be had): takes each cached report it is given and logs its name and size under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

import java.io.File;

public final class ReportEndpoint {
	public static void send(File report) {
		Log.i("FirebaseCrashlytics", "Report sent: " + report.getName() + " (" + report.length() + " bytes)");
	}
}
