/*
 * Publishes the application as a static instance and context when it is created. It then registers
 * the connectivity receiver at once, unless a quick load leaves that to a later delayInit call.
 */
package com.ixvotec.tile2;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixvotec.util.ConnectionChangedReceiver;

public class GameApp extends Application {
	public static Context mContext;
	/** On a quick load, delayInit waits for AppActivity.initActive. */
	public static boolean isQuickLoad = false;
	private static GameApp sInstance;
	private boolean delayInited = false;

	public static GameApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		// NativeUtil and ProductInfoGenerator read this field, so it is null until this line runs.
		mContext = this;
		if (!isQuickLoad) {
			delayInit();
		}
	}

	/**
	 * Registers the connectivity receiver, once.
	 */
	public synchronized void delayInit() {
		// The flag is checked and set under the instance lock, so two calls register only one
		// receiver.
		if (delayInited) {
			return;
		}
		delayInited = true;
		registerReceiver(new ConnectionChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
