/*
 * Shows the app's bundled photos as a grid of thumbnails and offers open, share and
 * set-as-wallpaper actions for each one. onCreate sizes square cells from the display and builds a
 * PhotoAdapter whose holders send taps to onItemClick and build a long-press context menu. The
 * menu item id carries the adapter position and the group id carries the action; the wallpaper
 * action checks write-storage permission first, keeping the position in selectedPosition so
 * onRequestPermissionsResult can resume setWallpaper. wallpaperPending links a direct wallpaper
 * set to WallpaperChangeReceiver, which shows the success toast.
 */
package com.mivorio.dev623845.app702818;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery113537 extends MivorioActivity implements ItemClickListener
{
	/**
	 * Static, so the nested PhotoViewHolder can read these flags when it decides whether to attach
	 * a context menu and which entries to add; wallpaperEnabled is computed once, when the class
	 * loads.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private static boolean shareEnabled = true;
	private static AdHelper adHelper = new AdHelper();
	int savedPosition = -1;
	private int pendingIndex = -1;
	/**
	 * Set true just before a direct WallpaperManager.setStream and cleared on IOException or by
	 * the receiver, so the success toast appears only for wallpapers this screen set itself.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for as long as the
	 * activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Side length in pixels of each square thumbnail, worked out in onCreate from the display
	 * size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	private int layoutType = 1;	// 0 - linear, 1 - grid

	@Override
	protected boolean isHomeActivity()
	{
		return false;
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getScreenName()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery113537_activity_title);
	}

	@Override
	protected boolean shouldShowAds()
	{
		return adHelper.shouldShow(this, "none");
	}

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void loadBannerAd()
	{
		super.loadBannerAd();
		// Adds the content-area banner after the base class has loaded its own banner.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
	}

	protected RecyclerView recycler;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	private Uri exportPhotoToPictures(int index, boolean useWallpaperMetadata)
	{
		File localFile = null;
		String assetPath = getPhotoPath(index);
		if (assetPath == "" || (Uri.parse(assetPath) == null))
			return null;

		String fileName = Uri.parse(assetPath).getLastPathSegment();
		String extension = fileName.substring(fileName.lastIndexOf("."));

		if (useWallpaperMetadata)
		{
			if ((fileName != null) && (!"".equals(fileName)))
			{
				extension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
			else
			{
				fileName = "wallpaper";
				extension = ".jpg";
			}
		}
		else
		{
			if ((fileName == null) || ("".equals(fileName)))
			{
				fileName = "image";
				extension = ".jpg";
			}
		}

		File appPictures;

		// From API 8 the platform supplies the public Pictures folder; older versions build the
		// same path by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			appPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Basketball Wallpapers");
		else
			appPictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Basketball Wallpapers");

		// Creates the folder and any missing parents on the first export.
		if (!appPictures.exists()) {
			appPictures.mkdirs();
		}
		String destFileUrl = appPictures.getAbsolutePath();

		if (destFileUrl != null)
			destFileUrl = buildUniqueFileUrl(destFileUrl, fileName, extension);
		Uri destUri = null;
		if (destFileUrl != null) {
			destUri = Uri.parse(destFileUrl);
			if (destUri != null)
				localFile = new File(destUri.getPath());
		}

		if (localFile != null)
		{
			try
			{
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(afd, localFile);
				// Lets the media store pick up the new file; setWallpaper does not wait for this,
				// because it inserts a media row itself when its query finds none.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return destUri;
	}

	private static String buildUniqueFileUrl(String basePath, String fileName, String extension)
	{
		String destFileName = fileName + extension;
		File destFile = new File(basePath, destFileName);

		if (destFile.exists())
		{
			int suffix = 0;

			do
			{
				suffix++;
				destFileName = fileName + suffix + extension;
				destFile = new File(basePath, destFileName);
			} while (destFile.exists());
		}

		return "file://" + basePath + File.separator + destFileName;
	}

	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
	{
		// Copies in 8 KB chunks; read returns -1 at end of stream, and only the bytes actually
		// read are written.
		byte[] buff = new byte[8192];
		InputStream is = null;
		OutputStream os = null;

		try
		{
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));

			int read;
			while ((read = is.read(buff)) != -1)
				os.write(buff, 0, read);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closing the buffered output stream flushes its remaining bytes, so an IOException at
			// this point means the copy is incomplete and is rethrown to the caller.
			try
			{
				if (is != null)
					is.close();

				if (os != null)
					os.close();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Maps a position to an asset path through the photo_files array. An empty entry yields "",
	 * which every caller treats as no photo. The adapter lists names from photo_index_files, so
	 * the two arrays must be in the same order and the same position must be valid in both.
	 */
	private String getPhotoPath(int index)
	{
		String [] files = getResources().getStringArray(R.array.Gallery113537_photo_files);

		if (!"".equals(files[index]))
		{
			return "Gallery113537/gallery_702818_623845_113537/" + files[index];
		}
		else
			return "";
	}

	/**
	 * Uses one of two paths: streaming the asset straight into the system wallpaper, or exporting
	 * a copy and handing it to another app through a "set as" chooser.
	 */
	private void setWallpaper(int index)
	{
		String path;

		if (wallpaperEnabled == false)
			return;

		// On versions before Gingerbread that lack set-as support, the asset stream is written
		// directly with WallpaperManager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported())
		{
			if (wallpaperEnabled == false)
				return;

			path = getPhotoPath(index);
			if (path != "")
			{
				try
				{
					// Set before setStream so that, when the ACTION_WALLPAPER_CHANGED broadcast
					// arrives, the receiver finds it true and shows the success toast.
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(path);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			if (wallpaperEnabled == false)
				return;

			path = getPhotoPath(index);
			if (path != "")
			{
				// Exports a real image file named wallpaper.* so that another app can be given a
				// Uri it can open.
				Uri uri = exportPhotoToPictures(index, true);
				File file;
				String filePath;
				Uri mediaUri;
				ContentResolver resolver;
				Cursor cursor;
				Intent attachIntent;

				if (uri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				file = new File(uri.getPath());
				filePath = file.getAbsolutePath();
				resolver = getContentResolver();
				cursor = resolver.
					query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
				mediaUri = null;
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, filePath);
					mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null)
					cursor.close();

				if (mediaUri != null)
				{
					// ACTION_ATTACH_DATA with an image type asks apps to use the image for
					// something such as a wallpaper or contact photo, and the grant flags let the
					// chosen app open the media Uri.
					attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(mediaUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent intent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					// Needed so the chooser can start even when it is launched from a context
					// other than this activity's own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						// If no app accepts the chooser, the system wallpaper picker is shown when
						// one is present; otherwise the asset is set directly, as on older
						// devices.
						if (WallpaperHelper.hasWallpaperPicker())
						{
							WallpaperHelper.showWallpaperPicker(this);
							return;
						}

						// no "set as" handler: set the wallpaper directly
						try
						{
							path = getPhotoPath(index);
							if (path != "")
							{
								try
								{
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(path);
									WallpaperManager.getInstance(this).setStream(is);
									is.close();
								}
								catch (IOException ioe)
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException npe)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the content screen by class name and opens it with the tapped position in
	 * "index_position". FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward instead of
	 * stacking a new one, and a missing class makes the tap do nothing.
	 */
	@Override
	public final void onItemClick(int index)
	{
		try
		{
			Class<?> clazz = Class.forName("com.mivorio.dev623845.app702818.Gallery113537_Content");
			Intent i = new Intent(this, clazz);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", index);
			ActivityLauncher.start(this, i);
		}
		catch (ClassNotFoundException ex)
		{
		}
	}

	/**
	 * Provides one cell per name in the photo_index_files array, each holding a square thumbnail
	 * whose side is thumbSize.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		Resources resources;
		String [] files;
		int filesArrayId = R.array.Gallery113537_photo_index_files;
		private int thumbSize;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			files = resources.getStringArray(filesArrayId);
			this.thumbSize = thumbSize;
			listener = itemClickListener;
		}

		@Override
		public final int getItemCount()
		{
			return files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder == null || viewHolder.thumbnail == null)
				return;
			// Tags the view with the path while a load may still be pending; on a cache hit the
			// drawable is set at once and the tag is cleared.
			String file = "Gallery113537/gallery_702818_623845_113537/" + files[position];
			ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, file);
			viewHolder.thumbnail.setTag(file);
			BitmapDrawable d = imageCache.loadDrawable(file, task);
			if (d != null)
			{
				viewHolder.thumbnail.setImageDrawable(d);
				viewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater localInflater = LayoutInflater.from(parent.getContext());
			// attachToRoot is false because the RecyclerView adds the view to the parent itself.
			View v = localInflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbSize, listener);
		}

		private ItemClickListener listener;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener listener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View view, int thumbSize, ItemClickListener itemClickListener)
			{
				super(view);
				this.listener = itemClickListener;
				view.setOnClickListener(this);

				// The long-press menu is attached only when at least one of its two actions is
				// enabled.
				if ((wallpaperEnabled == true) || (shareEnabled == true))
					view.setOnCreateContextMenuListener(this);

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
			}

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					// Reads the holder's current adapter position rather than the position it was
					// bound at, so the index still matches after items move.
					int position = getAdapterPosition();

					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the adapter position stored by onCreateContextMenu; -1 means no position
		// and is handed to the base class.
		int index = item.getItemId();
		if (index != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled == false)
						break;

					// write permission request code
					permissionRequestCode = 2;
					// Remembered so that onRequestPermissionsResult can call setWallpaper for the
					// same photo once access is granted.
					selectedPosition = index;

					int res = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (res != PackageManager.PERMISSION_GRANTED)
					{
						// After an earlier denial, a rationale dialog is shown first; OK requests
						// the permission with the same code 2, and Cancel drops the request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery113537.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;
										default:
											break;
									}
								}
							};
							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(msg).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
							break;
						}
						else
						{
							ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							break;
						}
					}
					else
						setWallpaper(index);
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled == false)
						break;

					Intent intent = null;
					if (shareEnabled)
					{
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String path = getPhotoPath(index);
						if (path != "")
						{
							// Points at the asset path under the app's provider authority, so
							// sharing needs no file copy and no storage permission.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app702818.provider.FileAssetProvider/" + path));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else
							intent = null;
					}
					if (intent != null)
						startActivity(intent);
					break;
				default:
					return super.onContextItemSelected(item);
			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Holds the request code 2, which onRequestPermissionsResult matches to resume the wallpaper
	 * action.
	 */
	int permissionRequestCode = 0;
	private int selectedPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// -1 means the selection has not yet been read from the menu handler.
		if (savedPosition == -1)
		{
			savedPosition = MenuActionHandler.getSelectedIndex(this);
		}
		initToolbar();
		recycler = findViewById(R.id.recycler);
		if (recycler != null)
		{
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Aims for cells of about a third of the shorter screen side, then fills the width
			// evenly. For example, at 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, no
			// rounding up, width 360. At 1920x1080: min(640, 360) = 360, 1920/360 = 5, but 5 <
			// 5.33 so 6 columns, width 1920/6 = 320.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double)display.getWidth() / columnWidth)
				columnCount++;
			columnWidth = display.getWidth() / columnCount;

			recycler.setHasFixedSize(true);
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recycler.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutType == 1)
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			recycler.setAdapter(adapter);
		}
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; leaving it registered would leak the receiver
		// after the activity is destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Code 2 resumes the wallpaper action for selectedPosition. An empty result array, which means
	 * the request was interrupted, or a denial leaves the request dropped.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					// WRITE_EXTERNAL_STORAGE permission granted
					setWallpaper(selectedPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * An inner class that reads the activity's wallpaperPending flag, so wallpaper changes not
	 * started by this screen produce no toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
