/*
 * STAND-IN for a host class, test class path only. Robolectric 4.18.1's ShadowWallpaperManager
 * names this Android 16 class in its method signatures, and android-all 15 lacks it, so touching
 * WallpaperManager on SDK 35 fails with NoClassDefFoundError without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Must keep this package and simple name, since the lookup is by that exact class name; it needs
 * no members.
 */
public final class WallpaperDescription {
}
