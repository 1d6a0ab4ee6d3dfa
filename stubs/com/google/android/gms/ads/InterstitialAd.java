// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves.
// There is no ad network, so loadAd never delivers an ad: the listener's onAdLoaded is not called
// and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		// No ad network: the request delivers no ad.
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show() {
		// Nothing was loaded, so there is nothing to show.
	}
}
