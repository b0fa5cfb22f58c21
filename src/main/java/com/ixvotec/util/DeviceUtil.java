/*
 * Android helpers that start activities and services without letting failures escape, read the
 * Android ID and switch the app's locale.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import java.util.Locale;

public class DeviceUtil {
	private static final String TAG = "DeviceUtil";

	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity needs a new task, or the
			// system throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			// Failures, such as no activity resolving the intent, are logged and swallowed, so the
			// caller learns nothing.
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "startActivity failed: " + e);
		}
	}

	/**
	 * Returns false, and starts nothing, when no activity resolves the intent.
	 */
	public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
		// Checked first because startActivityForResult throws when no activity can handle the
		// intent.
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		activity.startActivityForResult(intent, requestCode);
		return true;
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void setLanguage(Context context, String language, String country) {
		Locale locale = new Locale(language, country);
		// Also changes the JVM-wide default locale, which formatting elsewhere in the process
		// picks up.
		Locale.setDefault(locale);
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	public static void startService(Context context, Intent intent) {
		try {
			context.startService(intent);
		} catch (Exception e) {
			Log.e(TAG, "startService failed: " + e);
		}
	}
}
