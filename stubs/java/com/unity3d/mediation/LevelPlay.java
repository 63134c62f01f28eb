// Stand-in for the LevelPlay ad mediation SDK's entry point (no registry serves it): logs the settings
// it is given, answers init on the main thread and hands each shown ad's impression to the listeners.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LevelPlay {
	public enum AdFormat { REWARDED }

	private static final List<LevelPlayImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();

	public static void setMetaData(String key, String value) {
		Log.i("LevelPlay", "meta data " + key + "=" + value);
	}

	public static void setConsent(boolean consent) {
		// Only logs, unlike LevelPlay, which passes the consent on to its mediated networks.
		Log.i("LevelPlay", "consent " + consent);
	}

	public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
		impressionListeners.add(listener);
	}

	public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
		Log.i("LevelPlay", "init " + request.appKey + " user " + request.userId);
		post(() -> {
			if (request.appKey.isEmpty()) listener.onInitFailed(new LevelPlayInitError("empty app key"));
			else listener.onInitSuccess(new LevelPlayConfiguration());
		});
	}

	/** Runs an SDK callback on the main thread, as the SDK does. */
	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	/** Reports the impression of a shown ad of the given format and ad unit. */
	public static void impression(String adFormat, String adUnitId) {
		for (LevelPlayImpressionDataListener listener : impressionListeners) {
			listener.onImpressionSuccess(new LevelPlayImpressionData(adFormat, null, adUnitId, null));
		}
	}
}
