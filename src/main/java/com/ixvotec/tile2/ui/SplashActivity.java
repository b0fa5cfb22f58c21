/*
 * The wait is a fixed 1500 ms and does not depend on any loading.
 */
package com.ixvotec.tile2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ixvotec.tiles2.R;

/**
 * Shows the splash image for a moment, then hands RESULT_SPLASH back to AppActivity.
 */
public class SplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageResource(R.drawable.splash_placeholder);
		setContentView(splash);
		// The Handler belongs to the main looper, so setResult and finish run on the UI thread; a
		// back press before then finishes the activity without RESULT_SPLASH.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setResult(AppActivity.RESULT_SPLASH);
				finish();
			}
		}, SPLASH_MILLIS);
	}
}
