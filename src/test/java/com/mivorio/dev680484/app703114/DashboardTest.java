/*
 * Robolectric tests of the home screen: the manifest's launcher is MainDashboardActivity, its grid
 * shows one labelled gallery entry, a tap starts the gallery, and the share item sends the app's
 * store link.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** Starts the launcher activity that the manifest names. */
	static MainDashboardActivity start() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher through the package manager, so the test fails if the manifest
		// names another launcher activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainDashboardActivity.class.getName(), launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(MainDashboardActivity.class, launch).setup().get();
	}

	private static TextView galleryItem(MainDashboardActivity activity) {
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// The dashboard is expected to hold exactly one entry.
		assertEquals(1, recycler.getChildCount());
		return (TextView) recycler.getChildAt(0);
	}

	@Test
	public void launcherShowsActionBarAndGalleryItem() {
		MainDashboardActivity activity = start();
		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals(0, activity.dashboardIndex);
		// The adapter loads this label from the manifest, so it must match the gallery's title
		// string.
		assertEquals(activity.getString(R.string.Gallery113640_activity_title), galleryItem(activity).getText().toString());
	}

	@Test
	public void tappingGalleryItemOpensGallery() {
		MainDashboardActivity activity = start();
		galleryItem(activity).performClick();
		// The click goes through IntentLauncher; the start must already be recorded when
		// performClick returns.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery113640.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareMenuSharesTheApp() {
		MainDashboardActivity activity = start();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
	}
}
