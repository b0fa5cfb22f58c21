/*
 * Tracks the activity bound in onCreate and releases it in onDestroy; the other lifecycle calls do
 * nothing.
 */
package com.ixvotec.sharebase.tencent;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Binds the game activity for the Tencent SDK, which is not in this code: the lifecycle calls
 * would only be handed on to it.
 */
public class TencentActivityDelegate {
	/**
	 * A weak reference, so keeping the activity here does not stop it from being garbage-collected
	 * after it finishes.
	 */
	private WeakReference<Activity> activityRef = null;

	/** True when bound to another activity that is still alive. */
	public boolean IsDifferentActivity(Activity activity) {
		Activity bound = activityRef == null ? null : activityRef.get();
		// A bound activity that has been collected or is finishing counts as no binding. With A
		// bound and alive, IsDifferentActivity(B) is true and IsDifferentActivity(A) is false.
		return bound != null && bound != activity && !bound.isFinishing();
	}

	public void onCreate(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	public void onDestroy(Activity activity) {
		// Only the bound activity can unbind, so a late onDestroy from an older activity leaves a
		// newer binding in place.
		if (activityRef != null && activityRef.get() == activity) {
			activityRef = null;
		}
	}

	public void onResume() {
		// Only hands the call on to the Tencent SDK, which is not in this code.
	}

	public void onPause() {
		// Only hands the call on to the Tencent SDK, which is not in this code.
	}

	public void onStop() {
		// Only hands the call on to the Tencent SDK, which is not in this code.
	}

	public void onRestart() {
		// Only hands the call on to the Tencent SDK, which is not in this code.
	}

	public void onNewIntent(Intent intent) {
		// Only hands the intent on to the Tencent SDK, which is not in this code.
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only hands the result on to the Tencent SDK, which is not in this code.
	}
}
