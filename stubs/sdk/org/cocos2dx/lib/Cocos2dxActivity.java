/*
 * Stand-in for the Cocos2d-x engine's Java activity, which is not in this repo. No renderer runs:
 * the game's view is put on screen as it is, and ReportGL stays a hook for a renderer to call.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Here onCreate only shows the view; no engine loads, no renderer runs.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static Activity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public abstract void ReportGL(GL10 gl10);
}
