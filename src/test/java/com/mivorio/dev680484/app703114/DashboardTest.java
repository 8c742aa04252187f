package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void launcherShowsTheGallery() {
		MainDashboardActivity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
		assertTrue(activity.getSupportActionBar().isShowing());
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		assertEquals(1, recycler.getChildCount());
		TextView item = (TextView) recycler.getChildAt(0);
		assertEquals(activity.getString(R.string.Gallery113640_activity_title), item.getText().toString());
		item.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery113640.class.getName(), started.getComponent().getClassName());
	}
}
