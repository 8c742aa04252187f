/*
 * Asks the system WallpaperManager, through the stored application instance, whether wallpapers
 * are supported and allowed.
 */
package com.mivorio.dev680484.app703114;

import android.app.WallpaperManager;

public final class FeatureCheck {

	/**
	 * Whether this device forbids setting the wallpaper.
	 */
	public static boolean isWallpaperRestricted() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Either refusal counts as restricted.
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
