// Stand-in for the LevelPlay SDK's banner view: a real ViewGroup of the configured size; a load
// answers at once (an empty ad unit id fails), and a loaded banner that becomes visible reports
// displayed and its impression. It does not refresh.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
	private final String adUnitId;
	private LevelPlayBannerAdViewListener listener;
	private boolean loaded;

	public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
		super(context);
		this.adUnitId = adUnitId;
		float density = context.getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(config.adSize.width * density));
		setMinimumHeight(Math.round(config.adSize.height * density));
	}

	public void setBannerListener(LevelPlayBannerAdViewListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		LevelPlay.post(() -> {
			if (listener == null) return;
			if (adUnitId.isEmpty()) {
				listener.onAdLoadFailed(new LevelPlayAdError("empty ad unit id"));
				return;
			}
			loaded = true;
			listener.onAdLoaded(new LevelPlayAdInfo());
			if (getVisibility() == VISIBLE) display();
		});
	}

	@Override
	public void setVisibility(int visibility) {
		boolean shown = visibility == VISIBLE && getVisibility() != VISIBLE;
		super.setVisibility(visibility);
		if (shown && loaded) LevelPlay.post(this::display);
	}

	private void display() {
		if (listener == null) return;
		listener.onAdDisplayed(new LevelPlayAdInfo());
		LevelPlay.impression("BANNER", adUnitId);
	}

	/**
	 * Does nothing, as this banner never refreshes; the SDK's banner pauses its refresh timer.
	 */
	public void pauseAutoRefresh() {
	}

	public void resumeAutoRefresh() {
	}

	public void destroy() {
		listener = null;
		loaded = false;
	}

	public static final class Config {
		final LevelPlayAdSize adSize;

		private Config(Builder builder) {
			adSize = builder.adSize;
		}

		public static final class Builder {
			private LevelPlayAdSize adSize;

			public Builder setAdSize(LevelPlayAdSize adSize) {
				this.adSize = adSize;
				return this;
			}

			/** The stand-in serves every placement alike. */
			public Builder setPlacementName(String placementName) {
				return this;
			}

			public Config build() {
				return new Config(this);
			}
		}
	}
}
