/*
 * Shows the bundled gallery photos in a swipeable pager and lets the user toggle captions, share
 * the current photo or set it as wallpaper. The photo file names, titles and captions come from
 * three string-array resources that are indexed alike. A page index is the shared key:
 * getPhotoPath, the pager adapter and the menu handlers all resolve it against the same files
 * array. Setting a wallpaper first passes a storage-permission check. It then either streams the
 * asset to WallpaperManager, or copies it into the public Pictures folder, registers it with
 * MediaStore and offers an ATTACH_DATA chooser. A WALLPAPER_CHANGED receiver pairs with the
 * wallpaperPending flag to confirm a direct set with a toast.
 */
package com.mivorio.dev623845.app702818;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery113537_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; it is used only by
     * shouldShowAds.
     */
    private static AdHelper adHelper = new AdHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    /**
     * When true, onCreate opens the page whose index arrives in the launching intent's
     * index_position extra.
     */
    private boolean restoreIndexOnCreate = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper menu items and
     * setWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream so the receiver toasts only for changes this
     * activity started; it is cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled and is overwritten in onCreate and onRestoreInstanceState from
     * the saved CaptionState value.
     */
    private boolean captionsShown = this.captionsEnabled;
    /**
     * Fetched in onCreate and handed to every fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
        String assetPath = getPhotoPath(index);
        File imagePath = null;
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. .png, because buildUniqueFileUrl
                // appends it straight after the name and counter.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the public Pictures directory comes from the platform; older versions
                // build the same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Basketball Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Basketball Wallpapers");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String fileUrl = directory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = buildUniqueFileUrl(fileUrl, fileName, extension);
                }
                Uri fileUri;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        imagePath = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (imagePath != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), imagePath);
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUrl(String dir, String name, String suffix) {
        String fileName = name + suffix;
        File fullPath = new File(dir, fileName);
        int counter = 0;
        while (fullPath.exists()) {
            counter++;
            fileName = name + counter + suffix;
            fullPath = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Pushes a caption visibility to the fragment at index. Indexes outside the adapter range are
     * ignored, such as position+1 on the last page. instantiateItem returns the fragment the pager
     * already holds for that position, or creates one, and in both cases records it in
     * fragmentCache.
     */
    private void refreshPhotoFragment(int index, boolean showCaptions, boolean fadeAnimation) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (fragment != null) {
                fragment.setCaptionsShown(showCaptions, fadeAnimation);
            }
        }
    }

    /**
     * Streams the asset into dest in 8 KB chunks until read returns -1; FileOutputStream truncates
     * any existing dest first. On a failure both streams that were opened are closed and the
     * original Throwable is rethrown, unless a close itself fails, in which case that IOException
     * is thrown instead.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                throw e3;
            }
            throw th;
        }
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds a chooser for an ACTION_SEND of the photo at index as image/jpeg. EXTRA_STREAM points
     * at a content URI made from the FileAssetProvider authority with the asset path appended.
     * Returns null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String file = getPhotoPath(index);
                if (file != "") {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app702818.provider.FileAssetProvider/" + file));
                    intent = sendIntent;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    /**
     * Maps a page index to its asset path inside the gallery folder, e.g. entry a.jpg gives
     * Gallery113537/gallery_702818_623845_113537/a.jpg. Out-of-range indexes and blank entries
     * give the empty string, which callers test for before using the path.
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery113537_photo_files);
        if (index < 0 || index >= files.length || "".equals(files[index])) {
            return "";
        }
        return "Gallery113537/gallery_702818_623845_113537/" + files[index];
    }

    /**
     * Receives system wallpaper changes for as long as the activity lives. It shows the success
     * toast only when wallpaperPending was set, then clears the flag. The chooser path never sets
     * the flag, so wallpapers applied through another app produce no toast here.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery113537_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery113537_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Does nothing when wallpaper is disabled. Below Gingerbread, without set-as support, the
     * asset stream goes straight to WallpaperManager. Otherwise the photo is exported to Pictures,
     * resolved to a MediaStore content URI and offered through an ACTION_ATTACH_DATA chooser. If
     * no activity handles that chooser, a wallpaper picker is shown when one exists, and otherwise
     * the direct stream is used.
     */
    private void setWallpaper(int index) {
        if (this.wallpaperEnabled) {
            // Older devices without the "set as" chooser get the wallpaper set directly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
                String file = getPhotoPath(index);
                if (file != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(file);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String path = getPhotoPath(index);
                if (path != "") {
                    // wallpaperEnabled is true on this path, so the export always uses the
                    // wallpaper file name.
                    Uri uri = exportPhotoToPictures(index, this.wallpaperEnabled);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File imageFile = new File(uri.getPath());
                    String absolutePath = imageFile.getAbsolutePath();
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, "_data=? ", new String[]{absolutePath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cur.getInt(cur.getColumnIndex(BaseColumns._ID))));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // Neither a row nor a file exists: uri becomes null and no chooser is
                        // started.
                        uri = null;
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (uri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(uri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the content URI without holding
                        // storage permission itself.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // No activity handles the chooser: a wallpaper picker is tried first,
                            // then the direct stream as in the pre-Gingerbread branch.
                            if (WallpaperHelper.hasWallpaperPicker()) {
                                WallpaperHelper.showWallpaperPicker(this);
                                return;
                            }
                            try {
                                if (path != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                        return;
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the permission request code 2, which onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;

    /**
     * Ensures WRITE_EXTERNAL_STORAGE is held before setWallpaper writes into Pictures. If it is
     * already granted, the current page is set at once. Otherwise the permission is requested,
     * after a rationale dialog when the system asks for one, and onRequestPermissionsResult
     * finishes the job.
     */
    private void checkPermissionThenSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // A rationale dialog is shown first. Either listener requests the permission only
                // when whichButton is BUTTON_POSITIVE; any other value just closes the dialog.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery113537_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery113537_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery113537_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery113537_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                }).create().show();
                return;
            }
            // Uses the literal 2, which matches permissionRequestCode and the check in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe both the current page and the next one can be on screen, so both get the
     * caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPhotoFragment(position, this.captionsShown, false);
        refreshPhotoFragment(position + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Clears the pager's pageChangeListener field on every selection, then applies the caption
     * state to the newly selected page.
     */
    @Override
    public final void onPageSelected(int position) {
        this.pager.pageChangeListener = null;
        refreshPhotoFragment(position, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113537_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two Unpinned detail styles for their Pinned counterparts and returns any other
     * theme unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeKey = super.getThemeResId();
        if (themeKey == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeKey == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeKey;
    }

    @Override
    public final void loadBannerAd() {
        super.loadBannerAd();
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids that onCreateContextMenu assigns: 1 for wallpaper and 3 for
     * share. Group 2 is consumed with no action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // After recreation the caption state comes from the saved bundle, defaulting to shown; on
        // a fresh start it comes from captionsEnabled.
        this.captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels for the display density, e.g. 32 px at
        // density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // A missing extra leaves startIndex at -1, and the pager stays on its first page.
        if (this.restoreIndexOnCreate) {
            int startIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }
            if (startIndex != -1) {
                this.pager.setCurrentItem(startIndex, false);
            }
        }
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    /**
     * The group ids 1 and 3 added here are what onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items when those features are off. The share item is
     * added in code under R.id.share, so onOptionsItemSelected handles it, and it is pinned to the
     * action bar with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * A captions toggle animates only the visible page; other live fragments reached through
     * fragmentCache switch instantly so they already match when swiped to. References cleared by
     * destroyItem or by garbage collection yield null and are skipped, and fragments created later
     * read captionsShown in getItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                this.captionsShown = !this.captionsShown;
                int currentPosition = this.pager.getCurrentItem();
                refreshPhotoFragment(currentPosition, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (!(i == currentPosition || fragment == null)) {
                        fragment.setCaptionsShown(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes checkPermissionThenSetWallpaper for the page that is current when the result
     * arrives; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(this.pager.getCurrentItem());
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restores captionsShown before the superclass restores the view state, defaulting to shown
     * when the key is missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores caption visibility under the CaptionState key that onCreate and
     * onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsShown);
        }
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
     * Creates one PhotoViewerFragment per photo. It keeps weak references to live fragments by
     * position in fragmentCache, so the activity can reach them for caption changes without
     * keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears the weak reference but leaves the map entry, so later lookups for this position
         * find a reference that yields null.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentCache.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Counts every entry in the files array, blank ones included, so the page count
            // follows that array alone.
            return Gallery113537_Content.this.getResources().getStringArray(R.array.Gallery113537_photo_files).length;
        }

        /**
         * Builds the fragment for position from the three arrays, which are indexed alike, so
         * titles and captions need at least as many entries as files. The fragment takes the
         * captionsShown value current at the moment it is created.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;
            Resources resources = Gallery113537_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery113537_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery113537_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery113537_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    result = PhotoViewerFragment.newInstance("Gallery113537/gallery_702818_623845_113537/" + files[position], titles[position], captions[position], Gallery113537_Content.this.captionsShown, Gallery113537_Content.this.imageCache);
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> reference = this.fragmentCache.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return result;
        }
    }
}
