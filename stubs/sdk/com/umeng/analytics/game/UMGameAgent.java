/*
 * Stand-in for Umeng's game analytics agent, which is not in this repo: it counts the sessions.
 */
package com.umeng.analytics.game;

import android.content.Context;

/**
 * Here sessions are only counted, not reported.
 */
public class UMGameAgent {
	public static int resumeCount, pauseCount;

	public static void onResume(Context context) {
		resumeCount++;
	}

	public static void onPause(Context context) {
		pauseCount++;
	}
}
