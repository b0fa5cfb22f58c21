/*
 * Share requests from the game go to one listener, which may call sharePlatform to send plain text
 * with ACTION_SEND. A share aimed at WeChat also stores its start time and sets a preference flag,
 * so the return from WeChat can be recognised. The instance is created lazily under the class
 * lock; after destory, the next instance starts with no listener and a stored time of 0.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;

import com.ixvotec.util.AppUtil;
import com.ixvotec.util.DeviceUtil;
import com.ixvotec.util.PrefsUtil;

public class ShareManager {
	/**
	 * Guarded by the ShareManager.class lock in both getInstance and destory.
	 */
	private static ShareManager sInstance;

	/** Armed by a WeChat share; AppActivity reads them when the player comes back. */
	public static boolean WAITING_WECHAT_RESPONSE = false;
	public static long START_TIME = -1;

	private OnShareListener onShareListener;
	private long callOnActivityResultTime = 0;

	public interface OnShareListener {
		void onShare(ShareContent content);
	}

	public static synchronized ShareManager getInstance() {
		if (sInstance == null) {
			sInstance = new ShareManager();
		}
		return sInstance;
	}

	public void setOnShareListener(OnShareListener listener) {
		onShareListener = listener;
	}

	/** The game asks to share through here; the listener does the sharing. */
	public void share(ShareContent content) {
		// With no listener set, the request is dropped without notice.
		if (onShareListener != null) {
			onShareListener.onShare(content);
		}
	}

	/**
	 * Sends the content to the platform's app, or to the system chooser when that app is not
	 * installed.
	 */
	public void sharePlatform(Activity activity, ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
		intent.putExtra(Intent.EXTRA_TEXT, content.text);
		// getLaunchIntentForPackage returns null when the package has no launcher activity, for
		// example when it is not installed, and the system chooser is used instead.
		if (content.packageName != null
				&& activity.getPackageManager().getLaunchIntentForPackage(content.packageName) != null) {
			intent.setPackage(content.packageName);
		} else {
			intent = Intent.createChooser(intent, content.title);
		}
		// This test uses the requested package, so the flag is set even when the chooser was shown
		// instead.
		if (AppUtil.WECHAT_PKG_NAME.equals(content.packageName)) {
			WAITING_WECHAT_RESPONSE = true;
			START_TIME = System.currentTimeMillis();
			PrefsUtil.setBoolean("key_open_wechat_public", true);
		}
		DeviceUtil.startActivity(activity, intent);
	}

	public void setCallOnActivityResultTime(long time) {
		callOnActivityResultTime = time;
	}

	public long getCallOnActivityResultTime() {
		return callOnActivityResultTime;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only hands the result on to a share SDK, and this channel has none.
	}

	/** Drops this instance; the next getInstance makes a new one. */
	public void destory() {
		synchronized (ShareManager.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
	}
}
