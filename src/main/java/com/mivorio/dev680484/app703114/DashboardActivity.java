/*
 * Base for dashboard screens, where subclasses choose whether the action bar is hidden and whether
 * ads load. When the bar is shown, onCreate finds this screen's position by matching its class
 * name against getDashboardActivityNames, each prefixed with the package name. The options menu
 * gains a share action that starts a share intent; other selections go to MenuActionHandler first
 * and then to the superclass.
 */
package com.mivorio.dev680484.app703114;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
 protected abstract boolean isActionBarHidden();
 protected abstract boolean shouldShowAds();

	/**
	 * Stays -1 when the action bar is hidden or no listed name matches; once set, onCreate does
	 * not search again.
	 */
	int dashboardIndex = -1;
 private ImageView headerImage;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

 public void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);

		if (isActionBarHidden()) {
			final ActionBar actionBar =  getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else {
			if (dashboardIndex == -1) {
				String[] ids = getDashboardActivityNames();
				String myClassName = getClass().getName();
				// For package a.b and a listed name Home, the class must be exactly a.b.Home to
				// match.
				String prefix = getPackageName() + '.';
				for (int i = 0, length=ids.length; i < length; i++) {
					if (myClassName.equals(prefix + ids[i])) {
						dashboardIndex = i;
						break;
					}
				}
			}
		}

  if (shouldShowAds()) {
   // The content ad is placed in the view with id contentAdLayout, looked up after super.onCreate.
   AdHelper.loadContentAd(this,findViewById(R.id.contentAdLayout));
  }
  AdHelper.onActivityCreated();
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
 	MenuInflater menuInflater = getMenuInflater();
	 if (menuInflater != null) {
		 menuInflater.inflate(R.menu.dashboard_options_menu, menu);
	 }

  // Add the share options on our own
  MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
  if (shareItem != null) {
   shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
   shareItem.setIcon(R.drawable.ic_share_black_24dp);
  }

  return super.onCreateOptionsMenu(menu);
 }

 @Override
 protected void onDestroy() {
	 super.onDestroy();

	 if (headerImage != null) {
		 headerImage.setImageDrawable(null);
		 headerImage.setBackgroundDrawable(null);
		 
		 headerImage = null;
	 }

 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
		// Share is checked before MenuActionHandler, so the handler never receives this item.
		if (item.getItemId()==R.id.share) {
			startActivity(ShareIntents.createShareIntent(this));
			return true;
		}
	 if (MenuActionHandler.handleOptionsItem(this, item)) {
		 return true;
	 }
  if (super.onOptionsItemSelected(item) ) {
   return true;
  }
  return false;
 }

	@Override
	protected void onPause() {
	 super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
