/*
 * Logs an update event as one comma-separated info line, for example "update report 1,2,3".
 */
package com.ixvotec.game.update;

import android.content.Context;
import android.util.Log;

public class UpdateReporter {

	/** No report server is in this build: the report is logged. */
	public static void updateReport(Context context, int source, int action, int value) {
		Log.i("UpdateReporter", "update report " + source + "," + action + "," + value);
	}
}
