/*
 * Logs a message and an object's text, joined by a space, under the DebugLog tag.
 */
package com.ixvotec.util;

import android.util.Log;

public class DebugLog {
	public static void log(String msg, Object obj) {
		Log.d("DebugLog", msg + " " + obj);
	}
}
