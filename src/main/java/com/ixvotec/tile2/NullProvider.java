/*
 * Declares a content provider whose data operations all do nothing, plus static helpers that give
 * other code a client bound to its fixed authority. acquire() stores the client in the shared
 * static field and sends it an empty insert, which this class's insert() answers with null.
 * release() closes that same stored client under a lock and clears the field. Calling release with
 * nothing stored does nothing.
 */
package com.ixvotec.tile2;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class NullProvider extends ContentProvider
{
	/**
	 * This single authority is used both to acquire the client and as the target of the insert, so
	 * the resolver must find this provider under it.
	 */
	private static Uri providerUri = Uri.parse("content://com.ixvotec.tiles2_cn.huawei.null_provider");

	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{

		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	private static ContentProviderClient providerClient = null;

	private static ContentProviderClient acquireClient(Context context)
	{
		// From API 16 an unstable client is taken, which does not tie this process's lifetime to
		// the provider's process. Older releases fall back to the standard client.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			providerClient = context.getApplicationContext().getContentResolver().acquireUnstableContentProviderClient(providerUri);
		}
		else
		{
			providerClient = context.getApplicationContext().getContentResolver().acquireContentProviderClient(providerUri);
		}
		return providerClient;
	}

	public static void acquire(Context context)
	{
		try
		{
			ContentProviderClient client = acquireClient(context);
			ContentValues values = new ContentValues();
			if(null != client)
			{
				client.insert(providerUri, values);
			}
		}
		catch (Exception e) {
			Log.d("mys","NullProvider exception = " + e.toString());
		}
	}

	private static Object lock = new Object();
	private static boolean clientAcquired = false;
	public static void release(Context context)
	{
		synchronized (lock) {
			try {
				if (null != providerClient) {
					providerClient.release();
					providerClient = null;
					clientAcquired = false;
				}
			} catch (Exception e) {

			}
		}
	}
}
