/*
 * Robolectric tests of the launcher screen. startLauncher resolves the launch activity from the
 * manifest instead of naming a class, so the tests also check which screen the app opens with. The
 * tests then check the list, title, Up state, banner, menu items and started intents.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Activity startLauncher() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails at once if the manifest points at a class that is not an activity.
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsDashboardWithOneEntryPerScreen() throws Exception {
        final Activity activity = startLauncher();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Tapped first: the asserts below read state the tap leaves alone, and the last one reads
        // what it started.
        TestSupport.tap(recycler, 0);

        assertEquals("Photo Gallery", activity.getTitle().toString());
        // One row per configured class; all rows fit on screen here, so the child count equals the
        // item count.
        assertEquals(activity.getResources().getStringArray(R.array.activity_000_classes).length, recycler.getChildCount());
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
        // No banner is shown in this environment.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        // The home screen hides Up.
        assertFalse((((MivorioActivity) activity).getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Gallery113537.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesTheAppAndUpFinishes() throws Exception {
        final Activity activity = startLauncher();
        // true means the activity handled the share item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        final String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Photo Gallery") && text.endsWith("id=" + activity.getPackageName()));

        // The captions item is not handled on the dashboard, so this returns false.
        assertFalse(shadowOf(activity).clickMenuItem(R.id.captions));
        assertFalse(activity.isFinishing());
        // Up reaches MenuActionHandler and finishes the activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
