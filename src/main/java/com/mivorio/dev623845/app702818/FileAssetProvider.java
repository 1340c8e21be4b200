/*
 * Exposes files from the app's assets read-only. A URI's path without its leading slash is the
 * asset name, so a URI path of /img/a.jpg opens img/a.jpg. Every URI reports the MIME type
 * image/jpeg. Both asset-open methods open through AssetManager.openFd and raise
 * FileNotFoundException with a localized message on failure. query returns one metadata row, and
 * the insert, update and delete methods change nothing.
 */
package com.mivorio.dev623845.app702818;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Cached in onCreate; every open and query goes through it.
     */
    private AssetManager assets;

    private static String buildErrorMessage(Uri uri){
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Same type for every URI, whatever the file extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash of the URI path to get the asset-relative name.
        final String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                // openFd throws IOException for assets stored compressed in the package, which
                // then ends in FileNotFoundException.
                return assets.openFd(path);
            } catch (IOException e) {
                // Nothing, just exit the function. Will throw at end.
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null for every URI.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        final String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                // Nothing, just exit the function. Will throw at end.
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String path = uri.getPath().substring(1);

        // Stays 0 for a missing asset and for an empty one, and both cases omit the SIZE column
        // below.
        long assetLength = 0;
        if (path != null) {
            try {
                final AssetFileDescriptor afd = assets.openFd(path);
                if (afd != null) {
                    assetLength = afd.getLength();
                    try {
                        // Opened only to read the length, so the descriptor is closed right away.
                        afd.close();
                    } catch (IOException e) {
                        // The length is already known, a failed close is ignored
                    }
                }
            } catch (IOException e) {
                // Unknown asset, report it without a size
            }
        }

        // With a known length the row has four columns: name, size, type and data. Otherwise it
        // has three columns with no size.
        final String[] columns = assetLength == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        final MatrixCursor result = new MatrixCursor(columns);
        // Name and DATA both hold the URI's last path segment, so /img/a.jpg gives a.jpg in each.
        final Object[] values = assetLength == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()};
        result.addRow(values);

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
