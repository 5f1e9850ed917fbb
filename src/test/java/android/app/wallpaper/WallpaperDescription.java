package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 class. Robolectric 4.18.1's ShadowWallpaperManager names it
 * in method signatures, so WallpaperManager cannot load on SDK 35 without it; nothing uses it.
 */
public final class WallpaperDescription {
}
