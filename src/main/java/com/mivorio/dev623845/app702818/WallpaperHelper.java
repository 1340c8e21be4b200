/*
 * Asks the package manager whether any activity handles wallpaper-related intents, and opens the
 * wallpaper picker.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when an app takes images through ATTACH_DATA ("set as").
     */
    public static boolean isSetAsSupported() {
        return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasWallpaperPicker() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showWallpaperPicker(Activity activity) {
        // Unguarded: with no handler, startActivity throws ActivityNotFoundException, so callers
        // check hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handles(Intent intent) {
        final PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // Flags of 0 leave out MATCH_DEFAULT_ONLY, so activities without the DEFAULT category
        // count too.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
