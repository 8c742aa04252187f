/*
 * Configures the home dashboard: its grid entries come from the activity_000_classes array, its
 * title is the app name, and its action bar stays visible.
 */
package com.mivorio.dev680484.app703114;

/**
 * The launcher and home screen: it lists the gallery.
 */
public class MainDashboardActivity extends DashboardActivity {
	private static final MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

	@Override
	protected boolean isActionBarHidden() {
		return false;
	}

	@Override
	protected boolean shouldShowAds() {
		return isAdSettingEnabled();
	}

	@Override
	protected boolean isAdSettingEnabled() {
		// The network passed is "none", which AdManager.isEnabled reports as off, so refreshAds
		// never runs on this screen.
		return adManager.isEnabled(this, "none");
	}

	@Override
	protected boolean isHomeActivity() {
		return true;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}
}
