/*
 * Checks the image path from both ends: the content provider serving bundled asset photos by path,
 * and the loader that decodes them through Glide into the cache and an ImageView. Each ImageView's
 * tag holds the asset path it is waiting for. The loader compares the tag when a decode finishes,
 * so a view reused for another photo keeps its own picture. Glide's static state is cleared before
 * each test so that every test starts from a fresh Glide.
 */
package com.mivorio.dev623845.app702818;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** FileAssetProvider, ImageCache and ImageLoadTask, and Glide as GlideConfiguration sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    /**
     * Asset path relative to the assets root; the same string is the provider path, the loader key
     * and the tag a waiting view carries.
     */
    private static final String PHOTO = "Gallery113537/gallery_702818_623845_113537/photo2.jpg";
    /**
     * The trailing slash lets withAppendedPath produce the provider root followed by the asset
     * path.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.mivorio.dev623845.app702818.provider.FileAssetProvider/");

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
    }

    @Test
    public void providerServesPhotoBytesNameAndSize() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.withAppendedPath(PROVIDER, PHOTO);
        final long size;
        // The asset is also opened directly so that its length can serve as the size the provider
        // must report.
        try (InputStream in = resolver.openInputStream(uri); InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            size = asset.available();
            // 0xFF then 0xD8 are the two bytes that open every JPEG stream, so the provider is
            // returning the file's bytes from the start.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, with no folders.
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void providerFailsOnAnUnknownPhoto() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A path with no matching asset; querying it must still succeed, and only opening it
        // fails.
        final Uri uri = Uri.withAppendedPath(PROVIDER, "Gallery113537/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // For a missing file the SIZE column is left out of the cursor, so getColumnIndex
            // gives -1 rather than a null cell.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openInputStream(uri).close();
            // Reached only if opening the missing asset did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the full requested URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }

    @Test
    public void glideDecodesArgb8888AndTheViewGetsOnlyThePhotoItAwaits() throws Exception {
        final ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        waiting.setTag(PHOTO);
        // This view has been recycled for another photo, so the result of the load started below
        // must not land in it.
        recycled.setTag("Gallery113537/gallery_702818_623845_113537/photo3.jpg");
        final ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        new ImageLoadTask(waiting, PHOTO).load();
        // Both loads request the same photo; only the view whose tag still matches should receive
        // it.
        new ImageLoadTask(recycled, PHOTO).load();
        TestSupport.idleUntil(() -> waiting.getDrawable() != null);

        final Bitmap bitmap = ((BitmapDrawable) waiting.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertEquals(480, bitmap.getWidth());
        // The tag is cleared once the awaited photo is delivered.
        assertNull(waiting.getTag());
        // A finished load also leaves the drawable in the shared cache.
        assertNotNull(cache.loadDrawable(PHOTO, null));
        assertNull(recycled.getDrawable());
        // The recycled view keeps the tag for the photo it now waits for.
        assertEquals("Gallery113537/gallery_702818_623845_113537/photo3.jpg", recycled.getTag());
    }
}
