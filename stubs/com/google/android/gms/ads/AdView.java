// Stand-in for Google Mobile Ads' AdView, which no registry here serves: an empty banner view.
// There is no ad network, so loadAd never delivers an ad and the view shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * This stub extends View, while the real AdView is a ViewGroup.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		// No ad network: the request delivers no ad.
	}
}
