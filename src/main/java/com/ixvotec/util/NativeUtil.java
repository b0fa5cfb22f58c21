/*
 * Links Java to the game's native code and answers the game's questions about the device, the app
 * version and the player id. The *OnGLThread methods queue the matching native call on the game's
 * GL thread through AppUtil, so callers on other threads never call into the game directly.
 */
package com.ixvotec.util;

import android.os.Build;
import android.text.TextUtils;

import com.ixvotec.tile2.GameApp;

import java.util.UUID;

/**
 * The game's JNI class. The native methods are implemented by the C++ game; the Java ones need no
 * game.
 */
public class NativeUtil {

	/**
	 * Calling any native method before the game's library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void androidLoadedEnd();

	public static native void doNotificationAction(int action, String data);

	public static native int getCurCoin(boolean refresh);

	public static native int getCurHP(boolean refresh);

	public static native int getDiamond(boolean refresh);

	public static native String getHallLevel();

	public static native String getLanguageTextByKey(String key);

	public static native int getLoginPlatform();

	public static native String getNetUUid();

	public static native int getScoreLevel();

	public static native void notifyNetWorkChange(int type);

	public static native void onBackKeyClicked();

	public static native void refreshSDKMessage();

	public static native void reportTask();

	public static native void sendShowExpireDialog();

	public static native void setNotifyUpdateFlag();

	public static native void receiveFriendInviteUserId(String userId);

	public static native void sendEmailCallback(int result);

	public static native void notifyAttentionWechatPulic();

	public static String getAndroidId() {
		// Reads GameApp.mContext, so this gives nothing useful before GameApp.onCreate has run.
		return DeviceUtil.getAndroidID(GameApp.mContext);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getVersionCode() {
		try {
			return GameApp.mContext.getPackageManager().getPackageInfo(GameApp.mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure of the lookup gives 0.
			return 0;
		}
	}

	/**
	 * Made once and kept in the preferences, so the game keeps its id across runs.
	 */
	public static String getUUID() {
		String uuid = PrefsUtil.getString("key_uuid", null);
		// A stored empty value counts as missing too, so a fresh id replaces it.
		if (TextUtils.isEmpty(uuid)) {
			// A random UUID as text: 36 characters with hyphens in the 8-4-4-4-12 pattern.
			uuid = UUID.randomUUID().toString();
			PrefsUtil.setString("key_uuid", uuid);
		}
		return uuid;
	}

	public static void receiveFriendInviteUserIdOnGLThread(final String userId) {
		// userId is captured as final, so the queued call sends the value passed in now.
		AppUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				receiveFriendInviteUserId(userId);
			}
		});
	}

	public static void sendEmailCallbackOnGLThread(final int result) {
		AppUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				sendEmailCallback(result);
			}
		});
	}

	public static void notifyAttentionWechatPulicOnGLThread() {
		AppUtil.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				notifyAttentionWechatPulic();
			}
		});
	}
}
