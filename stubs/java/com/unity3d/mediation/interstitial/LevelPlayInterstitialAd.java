// Stand-in for the LevelPlay SDK's interstitial ad: a load answers at once (an empty ad unit id
// fails); a show of a loaded ad reports displayed, its impression, then closed.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayInterstitialAd {
	private final String adUnitId;
	private LevelPlayInterstitialAdListener listener;
	private boolean ready;

	public LevelPlayInterstitialAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setListener(LevelPlayInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		LevelPlay.post(() -> {
			if (adUnitId.isEmpty()) {
				listener.onAdLoadFailed(new LevelPlayAdError("empty ad unit id"));
				return;
			}
			ready = true;
			listener.onAdLoaded(new LevelPlayAdInfo());
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		showAd(activity, null);
	}

	public void showAd(Activity activity, String placementName) {
		LevelPlay.post(() -> {
			if (!ready) {
				listener.onAdDisplayFailed(new LevelPlayAdError("no ad loaded"), new LevelPlayAdInfo());
				return;
			}
			ready = false;
			LevelPlayAdInfo info = new LevelPlayAdInfo();
			listener.onAdDisplayed(info);
			LevelPlay.impression("interstitial", adUnitId);
			// Closed comes at once here; the SDK reports it only when the user closes the ad.
			listener.onAdClosed(info);
		});
	}
}
