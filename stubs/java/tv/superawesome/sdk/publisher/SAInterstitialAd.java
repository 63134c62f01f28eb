// Stand-in for SuperAwesome's interstitial ad: a container that holds the ad's view it is given as b.
package tv.superawesome.sdk.publisher;

import ads.interstitial.AdContainer;

import android.view.View;

public class SAInterstitialAd implements AdContainer {
	public final View b;

	public SAInterstitialAd(View b) {
		this.b = b;
	}
}
