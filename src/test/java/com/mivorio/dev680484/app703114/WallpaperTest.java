/*
 * Robolectric tests of "set as wallpaper", started from an index cell's context menu, the viewer's
 * menu and a viewer page's context menu. With storage permission, the first photo is copied into
 * Pictures/Grunge Wallpapers and a chooser wrapping an attach-data intent opens. Successive copies
 * in one test are named wallpaper.jpg, wallpaper1.jpg and wallpaper2.jpg. Without permission, an
 * explanation dialog comes first and the permission request follows it. Where nothing handles the
 * chooser, the flow falls back to a wallpaper-setting activity, or else to a success toast.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final Application application = RuntimeEnvironment.getApplication();

	/** Robolectric's media store refuses the _data column, as only newer Androids do. */
	@Before
	public void withoutMediaStore() {
		// Mapping the media authority to null leaves these tests with no media provider to query.
		ShadowContentResolver.registerProviderInternal("media", null);
	}

	private static void fromIndex(Gallery113640 activity) {
		// Item 0 of the first cell's context menu is the entry that sets the wallpaper.
		GalleryIndexTest.pickContextItem(GalleryIndexTest.cell(activity, 0), 0);
	}

	private static void fromViewerMenu(Gallery113640_Content activity) {
		// The assertion fails if the menu did not handle the click.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
	}

	/** The copy in Pictures/Grunge Wallpapers holds the first photo's bytes, and "Set as" opens. */
	private void assertCopiedAndChooserOpened(Activity activity, String copyName) throws Exception {
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Grunge Wallpapers/" + copyName);
		byte[] photo;
		try (InputStream in = application.getAssets().open(GalleryIndexTest.PHOTO_DIR + "photo_1.jpg")) {
			photo = in.readAllBytes();
		}
		assertArrayEquals(photo, Files.readAllBytes(copy.toPath()));
		// getNextStartedActivity removes the intent it returns, so each call to this helper checks
		// a new start.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real request in EXTRA_INTENT.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void withPermissionCopiesPhotoAndOpensSetAs() throws Exception {
		// The permission is granted up front, so no explanation dialog or request interrupts the
		// flow.
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery113640 index = GalleryIndexTest.start();
		fromIndex(index);
		assertCopiedAndChooserOpened(index, "wallpaper.jpg");
		Gallery113640_Content viewer = PhotoViewerTest.build(0).get();
		fromViewerMenu(viewer);
		assertCopiedAndChooserOpened(viewer, "wallpaper1.jpg");
		// A long press on the viewer's first page offers the same action as item 0 of its context
		// menu.
		GalleryIndexTest.pickContextItem(PhotoViewerTest.page(viewer, 0), 0);
		assertCopiedAndChooserOpened(viewer, "wallpaper2.jpg");
	}

	/** Asked after the explanation; a denial does nothing, a grant carries on. */
	private void assertPermissionAskedThenGranted(Activity activity) throws Exception {
		// The latest dialog is the explanation, and only its positive button leads on to the
		// request.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button click posted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// The request shows up as a started activity, and taking it here keeps the null check
		// below limited to what the denial starts.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The grant is made before the granted result is delivered, so a permission check in the
		// handler passes.
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void withoutPermissionAsksForItAfterExplaining() throws Exception {
		// Saying a rationale should be shown makes the explanation dialog appear before the
		// request.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery113640 index = GalleryIndexTest.start();
		fromIndex(index);
		assertPermissionAskedThenGranted(index);
		assertCopiedAndChooserOpened(index, "wallpaper.jpg");

		// The permission is denied again so that the viewer has to ask on its own, and its copy
		// becomes wallpaper1.jpg because wallpaper.jpg already exists.
		shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery113640_Content viewer = PhotoViewerTest.build(0).get();
		fromViewerMenu(viewer);
		assertPermissionAskedThenGranted(viewer);
		assertCopiedAndChooserOpened(viewer, "wallpaper1.jpg");
	}

	/** Where no app takes "Set as": the wallpaper screen, else WallpaperManager and its toast. */
	@Test
	public void withoutChooserFallsBack() {
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Starting an intent that no activity resolves now fails, as it would on a device with no
		// handler for the chooser.
		shadowOf(application).checkActivities(true);
		Gallery113640 index = GalleryIndexTest.start();
		Gallery113640_Content viewer = PhotoViewerTest.build(0).get();

		fromIndex(index);
		fromViewerMenu(viewer);
		// The toasts are counted after the wallpaper-changed broadcast is delivered on the main
		// looper, and there is one success toast for each of the two sets.
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(application.getString(R.string.wallpaper_set_successfully)));

		// Registering an activity with a default-category SET_WALLPAPER filter gives the package
		// manager a handler, so both entry points then start it instead.
		ComponentName screen = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Picker");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(screen);
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(screen, filter);
		fromIndex(index);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
		fromViewerMenu(viewer);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
	}
}
