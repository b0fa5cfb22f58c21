/*
 * Static string and boolean accessors over the default SharedPreferences. These are fetched anew
 * on every call through GameApp.mContext, so that context must be set before the first call.
 */
package com.ixvotec.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvotec.tile2.GameApp;

/**
 * The app's default preferences.
 */
public class PrefsUtil {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(GameApp.mContext);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setString(String key, String value) {
		// apply returns at once and writes to disk in the background, but the new value is
		// readable in this process right away.
		prefs().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void setBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
