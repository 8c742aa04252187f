package com.mivorio.dev680484.app703114;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than a maximum size; 0 leaves a side unbounded.
 */
public final class BitmapUtils {
	static int maxWidth;
	static int maxHeight;

	public static boolean hasMaxSize() {
		return maxWidth > 0 && maxHeight > 0;
	}

	public static int getMaxWidth() {
		return maxWidth;
	}

	public static int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Decodes the image, halving it until it fits within the given size; null where it does not
	 * decode.
	 */
	public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
