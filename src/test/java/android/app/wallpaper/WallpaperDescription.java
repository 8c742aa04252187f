/*
 * Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in methods
 * that SDK 35 never calls; without it the shadow, and so WallpaperManager, does not load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
