/*
 * Content provider that serves bundled assets by URI path, dropping the leading slash to get the
 * asset name. Both open methods return the asset's file descriptor from the AssetManager captured
 * in onCreate. The query method returns one row holding a display name, an optional size, a fixed
 * JPEG type and a data value. Insert, update and delete change nothing, and openFile returns null.
 */
package com.mivorio.dev337735.app661804;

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
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private static String describeOpenError(Uri uri) {
		// Relies on MivorioApplication.onCreate having run, since the resources are held
		// statically.
		return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
	}
	
	/**
	 * Set in onCreate; every open and query call resolves asset names against it.
	 */
	private AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports JPEG, whatever the asset actually holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// An empty or missing path gives null and a FileNotFoundException. Otherwise the leading
		// slash is dropped, so a path of /img/a.jpg opens the asset img/a.jpg.
		String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(describeOpenError(uri));
	    }
	    else {
	    	try {
				return assetManager.openFd(filePath);
			} catch (IOException e) {
				// IOException from openFd, such as a missing or compressed asset, is surfaced as
				// FileNotFoundException, the only checked exception this method may throw.
				throw new FileNotFoundException(describeOpenError(uri));
			}
	    }
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// The MIME filter and options are ignored, so this behaves exactly like openAssetFile.
		String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(describeOpenError(uri));
	    }
	    else {
	    	try {
				return assetManager.openFd(filePath);
			} catch (IOException e) {
				throw new FileNotFoundException(describeOpenError(uri));
			}
	    }
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Retrieve asset length
		
		String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		
		// Stays 0 when the path is empty or opening fails, and that removes the size column below.
		long assetLength = 0;

		if (filePath != null) {
			try {
				AssetFileDescriptor afDescriptor = assetManager.openFd(filePath);
				if (afDescriptor != null) {
					assetLength = afDescriptor.getLength();
					// Closed right away because only the length is needed.
					afDescriptor.close();
				}
			}
			catch (IOException e) {
				// ignored
			}
		}

		// Without a known length, SIZE is left out instead of being reported as 0.
		String columns[] = (assetLength == 0)
				? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
				: new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		MatrixCursor cursor = new MatrixCursor(columns);

		if (assetLength == 0) {
			// The last path segment serves as both the display name and the data value.
			cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		}
		else {
			cursor.addRow(new Object[] {uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
