/*
 * Robolectric tests of the gallery index screen, plus helpers that the viewer tests reuse. The
 * three-photo grid decodes each thumbnail at 160 by 120 with ads hidden. A tap opens the viewer at
 * that position, the context menu's second item shares that photo, and the up arrow finishes the
 * screen.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	/**
	 * Asset folder holding the photos; the other tests also build provider URIs from it.
	 */
	static final String PHOTO_DIR = "Gallery113640/gallery_703114_680484_113640/";

	static Gallery113640 start() {
		return Robolectric.buildActivity(Gallery113640.class).setup().get();
	}

	static View cell(Gallery113640 activity, int position) {
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// Null for a position that has no laid-out view.
		return recycler.getLayoutManager().findViewByPosition(position);
	}

	/** Long-presses the view and picks the context menu's item at index. */
	static void pickContextItem(View view, int index) {
		assertTrue(view.performLongClick());
		// The context menu shows as an AlertDialog here, and its items count from 0.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
	}

	/** Lets the asset loader's thread post its bitmap to the main looper. */
	static BitmapDrawable awaitImage(ImageView view) throws InterruptedException {
		// Up to 200 rounds of 10 ms, about two seconds, each running the tasks posted to the main
		// looper.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null if no image arrived in time, so the caller's getBitmap then throws.
		return (BitmapDrawable) view.getDrawable();
	}

	static void assertSharesPhoto(Intent chooser, String file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream must be the provider URI of that photo file.
		assertEquals(Uri.parse("content://com.mivorio.dev680484.app703114.provider.FileAssetProvider/" + PHOTO_DIR + file),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void gridShowsEachPhotoDecodedWithoutAds() throws Exception {
		Gallery113640 activity = start();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		assertEquals(3, recycler.getAdapter().getItemCount());
		for (int position = 0; position < 3; position++) {
			ImageView thumbnail = (ImageView) cell(activity, position).findViewById(R.id.thumbnail);
			BitmapDrawable image = awaitImage(thumbnail);
			assertEquals(160, image.getBitmap().getWidth());
			assertEquals(120, image.getBitmap().getHeight());
			// The tag is cleared once the image has been applied, as ImageLoadCallback does.
			assertNull(thumbnail.getTag());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void tappingThumbnailOpensViewerAtThatPhoto() {
		Gallery113640 activity = start();
		cell(activity, 2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery113640_Content.class.getName(), started.getComponent().getClassName());
		// The viewer receives the tapped position in the index_position extra.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressShareSharesThatPhoto() {
		Gallery113640 activity = start();
		// Position 1 holds photo_2.jpg, and context item 1 is share.
		pickContextItem(cell(activity, 1), 1);
		assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), "photo_2.jpg");
	}

	@Test
	public void upArrowLeaves() {
		Gallery113640 activity = start();
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
