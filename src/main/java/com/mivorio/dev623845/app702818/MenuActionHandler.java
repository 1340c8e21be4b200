/*
 * Static helpers shared by screens: Up handling for the options menu, and lookup of a screen's
 * place in its configured list.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu items that every screen handles alike.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Up finishes the screen. Returns false for every other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // android.R.id.home is the id the action bar gives its Up button.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The screen's index in its getActivityClasses(), matched by package-qualified class name, or
     * -1 when it is not listed.
     */
    public static int getSelectedIndex(MivorioActivity activity) {
        final String[] activityClasses = activity.getActivityClasses();
        final String className = activity.getClass().getName();
        // Entries are stored without the package, so the package and a dot are prefixed; e.g.
        // entry Gallery113537 matches <package>.Gallery113537.
        final String compare = activity.getPackageName() + ".";
        for (int i = 0; i < activityClasses.length; i++) {
            if (className.equals(compare + activityClasses[i])) {
                return i;
            }
        }
        return -1;
    }
}
