package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class MenuActionHandler {

	/**
	 * The style the screen is shown with.
	 */
	public static int getStyleId(Context context) {
		return context instanceof MivorioActivity ? ((MivorioActivity) context).getThemeResId() : context.getApplicationInfo().theme;
	}

	/**
	 * Handles the menu items every screen shares; the up arrow leaves the screen.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
