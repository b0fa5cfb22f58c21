/*
 * Wraps one preferences file opened with MODE_MULTI_PROCESS. getInstanse builds a new wrapper on
 * every call. Each setter commits synchronously, so the value is on disk by the time it returns.
 */
package com.ixvotec.webview.ipc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the game process and the web process both read.
 */
public class IpcPrefs {
	private final SharedPreferences prefs;

	private IpcPrefs(Context context) {
		// The application context keeps the wrapper from holding on to whatever activity was
		// passed in.
		prefs = context.getApplicationContext().getSharedPreferences("ipc_prefs", Context.MODE_MULTI_PROCESS);
	}

	public static IpcPrefs getInstanse(Context context) {
		return new IpcPrefs(context);
	}

	public void setStringValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void setIntValue(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
