/*
 * Hands each screen start to one static interstitial helper as the action it runs around its ad,
 * instead of starting the activity directly.
 */
package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen around the interstitial ad.
 */
public final class IntentLauncher {
	private static final InterstitialHelperBase interstitial = new InterstitialHelper();

	public static void start(final Activity activity, final Intent intent) {
		interstitial.showAdThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
