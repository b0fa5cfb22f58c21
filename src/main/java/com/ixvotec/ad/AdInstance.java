/*
 * An ad that follows the activity's lifecycle, can be prepared, checked with canShow and shown,
 * and reports to its listener.
 */
package com.ixvotec.ad;

import android.app.Activity;

public interface AdInstance {
	void onCreate(Activity act);

	void onStart(Activity act);

	void onResume(Activity act);

	void onPaused(Activity act);

	void onStop(Activity act);

	boolean onBackPressed();

	void onDestroy(Activity act);

	boolean canShow();

	boolean show(Activity act);

	void prepare();

	void setListener(AdListener listener);
}
