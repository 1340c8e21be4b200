/*
 * Builds the share-the-app chooser intent from the app name, the package name and string
 * resources.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {
    private ShareIntents() {
    }

    /**
     * A chooser for sharing the app: plain text naming it and its store page.
     */
    public static Intent createIntent(Activity activity) {
        final String appName = activity.getString(R.string.app_name);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // share_app_text takes the app name and the package as its two format arguments;
        // DashboardTest expects the text to end with id= plus the package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
