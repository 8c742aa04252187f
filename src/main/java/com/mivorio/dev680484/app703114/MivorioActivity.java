package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme from getThemeResId(), then the screen's layout and title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Whether ads may show for a network. The app's network is "none", which is off.
	 */
	public static class AdManager {
		public boolean isEnabled(Context context, String network) {
			return !"none".equals(network);
		}
	}

	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	/**
	 * The kind of screen, such as "Photo" or "Dashboard".
	 */
	protected abstract String getActivityType();

	protected abstract boolean isAdSettingEnabled();

	public abstract String[] getActivityClasses();

	protected boolean isHomeActivity() {
		return false;
	}

	protected boolean supportsBackground() {
		return false;
	}

	@Override
	public int getThemeResId() {
		return supportsBackground() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
	}

	/**
	 * Styles the action bar: the up arrow shows on every screen but the home one.
	 */
	protected void applyStyle() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
		}
	}

	/**
	 * Screens load their ads here; it runs on resume while ads are enabled.
	 */
	public void refreshAds() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isAdSettingEnabled()) {
			refreshAds();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}
}
