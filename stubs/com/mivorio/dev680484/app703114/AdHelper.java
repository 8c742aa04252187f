/*
 * Stand-in for the ad network, which is not part of this project: there is no network, so no ad
 * loads and every ad container is hidden.
 */
package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

	public static void loadContentAd(Activity activity, LinearLayout container) {
		hide(container);
	}

	public static void loadAd(Activity activity, LinearLayout container) {
		hide(container);
	}

	public static void loadBanner(Activity activity, LinearLayout container, AdSettings.AdPlacement placement) {
		hide(container);
	}

	public static void onActivityCreated() {
	}

	public static void onInterstitialFinished() {
	}

	private static void hide(View container) {
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}
}
