/*
 * Static device queries: the tablet size class, screen width in pixels, and whether the wallpaper
 * can be set.
 */
package com.mivorio.dev623845.app702818;

import android.app.WallpaperManager;
import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        // Smallest width does not change with orientation, so a tablet counts as one in both
        // portrait and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when this device or its policy does not let apps set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        // Needs MivorioApplication.onCreate to have run, since getInstance is null before then.
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
