/*
 * Robolectric tests of the photo viewer. It opens at the index_position extra over three pages
 * with titles, captions and 160-pixel-wide images, with ads hidden. The captions item toggles
 * every live page, and that choice survives recreation. Share sends the current photo, the
 * wallpaper item is absent where wallpapers are unsupported, and the up arrow finishes the viewer.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/**
	 * setup runs the activity to resumed, with the pager built around the requested position.
	 */
	static ActivityController<Gallery113640_Content> build(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery113640_Content.class)
				.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery113640_Content.class, intent).setup();
	}

	static View page(Gallery113640_Content activity, int position) {
		// Only positions whose fragment the adapter still holds can be inspected.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static int captionVisibility(Gallery113640_Content activity, int position) {
		return page(activity, position).findViewById(R.id.caption_panel).getVisibility();
	}

	private static void assertPage(View page, String title, String caption) throws Exception {
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
		BitmapDrawable photo = GalleryIndexTest.awaitImage((ImageView) page.findViewById(R.id.photo));
		assertEquals(160, photo.getBitmap().getWidth());
	}

	@Test
	public void showsTappedPhotoAndPagesOn() throws Exception {
		Gallery113640_Content activity = build(1).get();
		// Three pages, one per bundled photo.
		assertEquals(3, activity.pagerAdapter.getCount());
		assertEquals(1, activity.pager.getCurrentItem());
		assertPage(page(activity, 1), "Green", "A green placeholder photo");
		activity.pager.setCurrentItem(2);
		assertPage(page(activity, 2), "Blue", "A blue placeholder photo");
		// The content ad layout is expected to stay gone.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void captionsMenuTogglesLivePagesAndSurvivesRecreation() {
		ActivityController<Gallery113640_Content> controller = build(1);
		Gallery113640_Content activity = controller.get();
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));
		// Hiding captions applies to the current page and to both neighbours that the pager keeps
		// alive.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(activity, 1));
		assertEquals(View.GONE, captionVisibility(activity, 0));
		assertEquals(View.GONE, captionVisibility(activity, 2));
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));
		assertEquals(View.VISIBLE, captionVisibility(activity, 2));

		// The third toggle hides captions before recreation; showCaptions stored that choice in
		// the fragment arguments, which the restored pages read.
		shadowOf(activity).clickMenuItem(R.id.captions);
		activity = controller.recreate().get();
		assertEquals(View.GONE, captionVisibility(activity, activity.pager.getCurrentItem()));
	}

	@Test
	public void shareFromOptionsAndLongPressSharesCurrentPhoto() {
		Gallery113640_Content activity = build(2).get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		GalleryIndexTest.assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), "photo_3.jpg");
		// The long-press menu on the current page shares the same photo as the options menu.
		GalleryIndexTest.pickContextItem(page(activity, 2), 1);
		GalleryIndexTest.assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), "photo_3.jpg");
	}

	@Test
	public void forbiddenWallpaperHasNoMenuItems() {
		// With wallpapers unsupported, FeatureCheck.isWallpaperRestricted returns true, and the
		// viewer must leave out the wallpaper item.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
		Menu menu = shadowOf(build(0).get()).getOptionsMenu();
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		// Other items, such as captions, remain.
		assertNotNull(menu.findItem(R.id.captions));
	}

	@Test
	public void upArrowLeaves() {
		Gallery113640_Content activity = build(0).get();
		// Expects the same finish that MenuActionHandler applies to android.R.id.home.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
