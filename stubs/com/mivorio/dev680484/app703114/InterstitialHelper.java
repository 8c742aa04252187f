/*
 * Stand-in for the ad network's interstitial, which is not part of this project: its ad never
 * loads, so showAdThen runs the action at once.
 */
package com.mivorio.dev680484.app703114;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}

	@Override
	protected boolean tryShowAd() {
		return isAdAvailable();
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isAdAvailable() {
		return false;
	}

	@Override
	protected boolean isAdLoading() {
		return false;
	}

	@Override
	protected int getAdState() {
		return AdState.ON_CLOSED_OR_FAILED;
	}
}
