/*
 * Passes a debug message straight to Android's Log.d under the caller's tag.
 */
package com.ixvotec.sharebase;

import android.util.Log;

public class ShareLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
