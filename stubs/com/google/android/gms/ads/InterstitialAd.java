// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves.
// There is no ad network, so loadAd never delivers an ad: the listener's onAdLoaded is not called
// and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/**
	 * The unit ID and listener are dropped. The real class throws IllegalStateException on loadAd
	 * without a unit ID.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		// No ad network: the request delivers no ad.
	}

	public void setAdListener(AdListener adListener) {
	}

	public void show() {
		// Nothing was loaded, so there is nothing to show.
	}
}
