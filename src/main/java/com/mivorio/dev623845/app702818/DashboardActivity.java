/*
 * Serves as the base screen for dashboard activities. A non-root screen records its position among
 * getActivityClasses in selectedIndex, and a root screen hides the up arrow. It may load a content
 * banner and always prepares ads. The menu adds a share item whose selection starts the share
 * intent, and other items go first to MenuActionHandler and then to the superclass.
 */
package com.mivorio.dev623845.app702818;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    // To manage unloading the image on destroy
    private ImageView imageView;

    /**
     * Position of this screen among getActivityClasses, or -1. The lookup runs only while it is
     * still -1, so a value set before onCreate is kept.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isRootScreen()){
            // Finds this activity's position in getActivityClasses by matching
            // package-qualified names. It stays -1 when the class is not listed, and the lookup
            // runs only on non-root screens.
            if (selectedIndex == -1) {
                String[] activityClasses = getActivityClasses();
                String className = getClass().getName();
                String compare = getPackageName() + ".";
                int index = -1;
                for (int i = 0, len = activityClasses.length; i < len; i++) {
                    if (className.equals(compare + activityClasses[i])) {
                        index = i;
                        break;
                    }
                }
                selectedIndex = index;
            }
        } else {
            // Root screens show no up arrow; the action bar may be absent, hence the null check.
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar!= null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        // The banner is placed into the contentAdLayout view, while AdManager.prepare runs whether
        // or not a banner is loaded.
        if (showsContentAd()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
        }
        AdManager.prepare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Uses the R.id.share id that onOptionsItemSelected checks for.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // This later call replaces the ALWAYS flag, so the share item shows in the bar only when
        // there is room, and it gets its icon here.
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the drawables keeps the destroyed view from holding on to the image.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns false only when neither MenuActionHandler nor the superclass handles a non-share
        // item.
        if (menuItem.getItemId() == R.id.share){
            startActivity(ShareIntents.createIntent(this));
            return true;
        } else if (!MenuActionHandler.handleMenuItem(this, menuItem)) {
            if (!super.onOptionsItemSelected(menuItem)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * True hides the up arrow and skips the selectedIndex lookup.
     */
    protected abstract boolean isRootScreen();
    /**
     * True loads a banner into contentAdLayout during onCreate.
     */
    protected abstract boolean showsContentAd();
}
