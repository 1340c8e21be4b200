/*
 * Starts an activity from a given intent, but never directly: the start is handed to the
 * interstitial helper as its pending action.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial helper, so an interstitial can run before the screen.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        // getInterstitialHelper() creates the helper on first use, so no setup call is needed
        // before starting a screen.
        AdManager.getInterstitialHelper().showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
