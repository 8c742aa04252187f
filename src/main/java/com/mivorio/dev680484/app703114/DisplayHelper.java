package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayHelper {

	/**
	 * Whether a grid may add columns: only where the display's size is known.
	 */
	public static boolean supportsColumnScaling(Context context) {
		return getReferenceWidth(context) > 0;
	}

	/**
	 * The width a grid's base column count is made for: the display's shorter side.
	 */
	public static int getReferenceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
