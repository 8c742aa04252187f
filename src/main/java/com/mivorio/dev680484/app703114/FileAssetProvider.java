package com.mivorio.dev680484.app703114;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider serving files from the app's assets. The URI path minus its leading slash is
 * the asset name, and every file is reported as JPEG.
 */
public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	public FileAssetProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Implement this to handle requests to delete one or more rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// For now we'll assume all assets are JPG images
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// onCreate runs before any query or open call, so the asset manager is set before use.
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Extract asset filename - removing leading '/'
		String filename = uri.getPath().substring(1);
		if (filename != null) {
			try {
				// openFd only works for assets stored uncompressed. A compressed or missing asset
				// throws IOException, which ends in FileNotFoundException.
				return assetManager.openFd(filename);
			} catch (IOException e) {
			}
		}
		// The message comes from the application instance's resources, with the URI filled in.
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Not used
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		// Handled the same way as openAssetFile(). Even if this is not the correct file type we can't really do anything
		// about it.
		//
		// Extract asset filename - removing leading '/'
		String filename = uri.getPath().substring(1);
		if (filename != null) {
			try {
				// The requested MIME type and options are ignored.
				return assetManager.openFd(filename);
			} catch (IOException e) {
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Work out the this asset's length
		long length = 0;
		// The asset is opened only to read its length, then closed.
		String filename = uri.getPath().substring(1);
		if (filename != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(filename);
				if (afd != null) {
					length = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// No big deal,we'll just have a few lost resources
					}
				}
			} catch (IOException e) {
				// That leaves length = 0
			}
		}

		// Build a matrix cursor to return the file name and length
		MatrixCursor cursor = new MatrixCursor(length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name",
				"_size", "mime_type", "_data"});
		// _display_name and _data both hold only the last path segment.
		cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), length,
				"image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Implement this to handle requests to update one or more rows.
		return 0;
	}

	private static String buildErrorMessage(Uri uri) {
		Context context = MivorioApplication.getInstance();
		return context.getString(R.string.unable_to_open_file, uri);
	}

}
