/*
 * Sends, and on receipt acts on, one broadcast that carries a process id in the pid extra and asks
 * for that process to be killed.
 */
package com.ixvotec.webview.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs in the main process (see the manifest) and kills the web process when that one ends.
 */
public class GameBroadcast extends BroadcastReceiver {
	public static final String ACTION_KILL_WEB_PROCESS = "com.ixvotec.webview.action.KILL_WEB_PROCESS";
	private static final String EXTRA_PID = "pid";

	public static void sendKillWebProcess(Context context, int pid) {
		// setPackage keeps the broadcast inside this app's package, so only components of this
		// package can receive it.
		context.sendBroadcast(new Intent(ACTION_KILL_WEB_PROCESS)
				.setPackage(context.getPackageName())
				.putExtra(EXTRA_PID, pid));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0 and is ignored, like any negative value, so no kill is tried
		// without an id.
		int pid = intent.getIntExtra(EXTRA_PID, 0);
		if (pid > 0) {
			android.os.Process.killProcess(pid);
		}
	}
}
