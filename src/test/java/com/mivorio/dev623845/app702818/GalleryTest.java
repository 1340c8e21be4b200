/*
 * Robolectric tests of the Gallery113537 grid: thumbnail loading, tap to open the viewer, and the
 * long-press menu for sharing and exporting wallpapers. setUp clears Glide, installs
 * LegacyMediaStore as the MediaStore provider so inserts can be inspected, builds the activity and
 * drains the main looper. contextMenu drives the menu by building it from a cell and passing the
 * chosen item to the activity.
 */
package com.mivorio.dev623845.app702818;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Gallery113537 activity;
    private RecyclerView recycler;
    /**
     * JUnit creates a fresh test instance per test, so the recorded paths start empty each time.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
        // Registered before the activity is built, so any query it makes at start already reaches
        // this store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        activity = Robolectric.buildActivity(Gallery113537.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // Runs work posted during setup, so the grid is laid out before tests touch its children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a grid cell and picks the context menu item at the given place. */
    private void contextMenu(int position, int item) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu calls the listener registered for the cell and fills the menu as a
        // long-press would.
        recycler.getChildAt(position).createContextMenu(menu);
        // Items are picked by position, not id: 0 exports a wallpaper and 1 shares, as the tests
        // below use them.
        final MenuItem menuItem = menu.getItem(item);
        // true means the activity handled the item.
        assertTrue(activity.onContextItemSelected(menuItem));
    }

    @Test
    public void gridShowsEveryThumbnailAndTapOpensTheViewer() throws Exception {
        TestSupport.tap(recycler, 1);
        // Thumbnails load asynchronously through Glide, so the looper is idled until all three
        // cells have a drawable.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return recycler.getChildCount() == 3;
        });
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        final Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery113537_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at the tapped position.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
        // Gallery113537 is first in activity_000_classes.
        assertEquals(0, MenuActionHandler.getSelectedIndex(activity));
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        // Share on the third cell; its asset is photo3.jpg, so the file names count from 1.
        contextMenu(2, 1);
        final Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The URI is the app's provider authority followed by the screen folder and asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev623845.app702818.provider.FileAssetProvider/Gallery113537/gallery_702818_623845_113537/photo3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperExportsUniqueFilesWithMediaStoreRowsAndOffersSetAs() {
        // Granted up front, so the export runs without a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Basketball Wallpapers");
        contextMenu(0, 0);
        // A second export into the same folder must add a number instead of overwriting:
        // wallpaper.jpg, then wallpaper1.jpg.
        contextMenu(1, 0);

        assertTrue(new File(folder, "wallpaper.jpg").length() > 0);
        assertTrue(new File(folder, "wallpaper1.jpg").length() > 0);
        // One MediaStore row per export, inserted in export order.
        assertEquals(Arrays.asList(new File(folder, "wallpaper.jpg").getAbsolutePath(), new File(folder, "wallpaper1.jpg").getAbsolutePath()), mediaStore.paths);

        // Each export started an ATTACH_DATA chooser on its row's content URI; the later export's
        // id 2 comes out first.
        for (String id : new String[]{"2", "1"}) {
            final Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
        }
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndSetsItOnceGranted() {
        contextMenu(1, 0);
        // Without the grant, the export first requests WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the start already queued, so the null check below sees only what the results
        // start.
        shadowOf(activity).getNextStartedActivity();

        // -1 is PERMISSION_DENIED, so nothing is started.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 0 is PERMISSION_GRANTED, so the pending export runs and offers set-as.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        final Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
