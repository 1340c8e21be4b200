/*
 * A minimal content provider that keeps inserted image rows as a list of paths. The test registers
 * it under the media store authority so the wallpaper code can insert a row by its data path and
 * look it up again. A row's id is its list position plus one, and only the _ID column is ever
 * returned.
 */
package com.mivorio.dev623845.app702818;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device's MediaStore as an app targeting SDK 28 sees it, where a row may be
 * inserted with its _data path. Robolectric's own media provider refuses _data, as Android 10+
 * does for newer targets.
 */
final class LegacyMediaStore extends ContentProvider {
    /**
     * Inserted data paths in insertion order; the tests read this list to see what was stored.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
        // Expects a selection with exactly one argument, the path. A path that was inserted twice
        // matches its first row.
        final int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            // The id here agrees with the one insert returned, the list size right after the add.
            cursor.addRow(new Object[]{index + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        // The id is the list size after the add, so the first insert gives id 1.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
