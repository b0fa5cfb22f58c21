/*
 * Stand-in for Umeng's analytics set-up, which is not in this repo: it records how it was set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * init only stores context and type here; pushSecret is ignored.
 */
public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	public static boolean logEnabled, encryptEnabled;
	public static Context initContext;
	public static int deviceType;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setEncryptEnabled(boolean enabled) {
		encryptEnabled = enabled;
	}

	public static void init(Context context, int type, String pushSecret) {
		initContext = context;
		deviceType = type;
	}
}
