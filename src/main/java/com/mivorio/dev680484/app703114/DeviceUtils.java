package com.mivorio.dev680484.app703114;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DeviceUtils {

	/**
	 * The largest side the device shows, in pixels; 0 when unknown.
	 */
	public static int getMaxImageSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
