/*
 * Stand-in for the Cocos2d-x engine's helper: GL work goes through the last GL view made.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	private static Context sContext = null;

	public static void runOnGLThread(Runnable r) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	/** The web process has no GL view: the helper only keeps the application context there. */
	public static void initByService(Context context) {
		sContext = context.getApplicationContext();
	}
}
