package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {

	/**
	 * Whether an app takes the "Set as" chooser for an image.
	 */
	public static boolean isChooserSupported() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * Whether there is a wallpaper screen to fall back on.
	 */
	public static boolean canHandleFallback() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(getPackageManager()) != null;
	}

	/**
	 * Opens the wallpaper screen.
	 */
	public static void handleFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static PackageManager getPackageManager() {
		return MivorioApplication.getInstance().getPackageManager();
	}
}
