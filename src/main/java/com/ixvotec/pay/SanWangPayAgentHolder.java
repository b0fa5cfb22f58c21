/*
 * get always returns null, so there is no SMS agent. exitYd finishes AppActivity's held activity
 * when there is one, and otherwise does nothing.
 */
package com.ixvotec.pay;

import android.app.Activity;

import com.ixvotec.tile2.ui.AppActivity;

/**
 * The carriers' SMS pay, which this channel does not have.
 */
public class SanWangPayAgentHolder {

	public static PayAgent get() {
		return null;
	}

	/** Ends the game. */
	public static void exitYd() {
		Activity activity = AppActivity.getActivityRef();
		if (activity != null) {
			activity.finish();
		}
	}
}
