/*
 * Tests the photo viewer activity, opened at the second photo. The tests cover the page text,
 * caption toggling across recreation, sharing from the options and context menus, and setting the
 * wallpaper once storage permission is granted. Pages are reached through the pager adapter's
 * fragment cache, so pages 0 to 2 must already have views. Glide is reset and the main looper
 * idled before each test.
 */
package com.mivorio.dev623845.app702818;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private ActivityController<Gallery113537_Content> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        // index_position 1 opens the viewer at the second photo.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery113537_Content.class).putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery113537_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Takes the cached entry for the position and the page fragment it refers to, then that
        // fragment's view.
        return controller.get().pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void showsThePhotoAndTogglesCaptionsAcrossRecreation() {
        final Gallery113537_Content activity = controller.get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green court", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo", ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(1));
        // The ad layout stays hidden because no ad is ever ready here.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        // Toggling captions applies to every created page, not only the current one.
        assertEquals(View.GONE, captionVisibility(0));
        assertEquals(View.GONE, captionVisibility(1));
        assertEquals(View.GONE, captionVisibility(2));

        // The hidden state must survive recreation through the saved instance state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(1));
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // A second toggle after recreation shows the captions again.
        assertEquals(View.VISIBLE, captionVisibility(1));
    }

    @Test
    public void captionStateDefaultsToShownWhenTheSavedStateLacksIt() {
        // Restoring a bundle without the caption flag must leave captions shown, so the toggle
        // below hides them.
        controller.get().onRestoreInstanceState(new Bundle());
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(1));
    }

    @Test
    public void sharesTheCurrentPhotoFromMenuAndContextMenu() {
        final Gallery113537_Content activity = controller.get();
        // The share stream is the provider URI of the current photo.
        final Uri expected = Uri.parse("content://com.mivorio.dev623845.app702818.provider.FileAssetProvider/Gallery113537/gallery_702818_623845_113537/photo2.jpg");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // Sharing starts a chooser, and the actual send intent travels in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(1).findViewById(R.id.photo).createContextMenu(menu);
        // The photo's context menu has wallpaper as item 0 and share as item 1.
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setsTheCurrentPhotoAsWallpaperOnceGranted() {
        final Gallery113537_Content activity = controller.get();
        final LegacyMediaStore mediaStore = new LegacyMediaStore();
        // Registered under the media store authority so the activity's inserts reach this provider
        // and can be inspected.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, mediaStore);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // Without the permission granted, nothing is inserted yet.
        assertEquals(0, mediaStore.paths.size());

        // Request code 2 with a grant result of 0, PERMISSION_GRANTED, lets the pending wallpaper
        // step go ahead.
        activity.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The photo is written out as wallpaper.jpg and its path is inserted into the media store.
        assertTrue(mediaStore.paths.get(0).endsWith("wallpaper.jpg"));
        final Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The wallpaper request is also sent through a chooser, as an ATTACH_DATA intent.
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
