/*
 * A pay back end. It follows the activity's lifecycle, buys count units of a product and reports
 * through the callback, looks up product details by id, and handles leaving the game.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onResume(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void pay(String productId, int count, PayCallback callback);

	public abstract void exitGame(Activity activity);

	public abstract ProductInfo getByProductId(String productId);
}
