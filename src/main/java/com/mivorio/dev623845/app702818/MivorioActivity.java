/*
 * Shared screen behaviour: a theme before any view, a subclass layout, a debug log and banner hook
 * on each resume, Up handling through MenuActionHandler, and toolbar setup. Subclasses change
 * behaviour by overriding small hooks. By default these give a fixed theme, the app name as title,
 * no toolbar, not the home screen, and ads shown.
 */
package com.mivorio.dev623845.app702818;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of every screen. onCreate applies getThemeResId() and setLayout(); subclasses call
 * initToolbar() once their layout is set.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    protected abstract void setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and any setContentView, or views are inflated
        // with the old theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "Resumed screen " + getScreenName());
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuActionHandler goes first, so Up always finishes; anything it doesn't handle falls
        // through to the framework.
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Uses the layout's R.id.toolbar as the action bar when isToolbarEnabled(), then titles it and
     * shows Up on every screen but the home one.
     */
    protected void initToolbar() {
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        // Null when the theme gives no action bar and no toolbar was set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
        }
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Public because ContextThemeWrapper declares it public (hidden from the SDK).
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean shouldShowAds() {
        return true;
    }

    public void loadBannerAd() {
    }
}
