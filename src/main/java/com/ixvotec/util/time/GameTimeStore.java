/*
 * Saves the game's last enter and exit times as decimal strings in the default preferences, so
 * they must be parsed back to a long when read.
 */
package com.ixvotec.util.time;

import com.ixvotec.util.PrefsUtil;

public class GameTimeStore {

	public static void setLastEnterGameTime(long time) {
		PrefsUtil.setString("key_last_enter_game_time", String.valueOf(time));
	}

	public static void setLastExitGameTime(long time) {
		PrefsUtil.setString("key_last_exit_game_time", String.valueOf(time));
	}
}
