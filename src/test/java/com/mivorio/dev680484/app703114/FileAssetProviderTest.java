/*
 * Robolectric tests of the content provider that serves bundled assets. For an existing photo it
 * must report the JPEG type and a one-row cursor with name, size and type, and it must return the
 * same bytes through both open calls. For a missing file the cursor lacks the size column and
 * opening throws with the app's message.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	/**
	 * Each test URI is this authority followed by an asset path.
	 */
	private static final String BASE = "content://com.mivorio.dev680484.app703114.provider.FileAssetProvider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static byte[] read(AssetFileDescriptor afd) throws Exception {
		// Closes the stream after reading everything from the descriptor.
		try (InputStream in = afd.createInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void servesThePhoto() throws Exception {
		String path = GalleryIndexTest.PHOTO_DIR + "photo_2.jpg";
		Uri uri = Uri.parse(BASE + path);
		byte[] photo;
		// The expected bytes come straight from the asset manager, so the provider must serve the
		// file unchanged.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			photo = in.readAllBytes();
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r")));
		assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
	}

	@Test
	public void missingFileHasNoSizeAndDoesNotOpen() {
		Uri uri = Uri.parse(BASE + GalleryIndexTest.PHOTO_DIR + "missing.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// getColumnIndex returns -1 when the cursor has no _size column.
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}
		try {
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message is the unable_to_open_file string formatted with the URI.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}
}
