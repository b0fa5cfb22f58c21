/*
 * Reads the hall level from AppUtil and, on every call, commits it under "level" to IpcPrefs
 * before returning it.
 */
package com.ixvotec.util.level;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.AppUtil;
import com.ixvotec.webview.ipc.prefs.IpcPrefs;

public class LevelUtil {

	/**
	 * The player's level, also handed to the web process.
	 */
	public static int getLevel() {
		int level = AppUtil.getHallLevel();
		IpcPrefs.getInstanse(GameApp.mContext).setIntValue("level", level);
		return level;
	}
}
