/*
 * Subclasses supply the two agents and fill the product table. The agent is chosen again on every
 * call, so it always follows PayAgentHolder's current answer.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands each lifecycle call to the agent in use: the third-party agent when the channel supports
 * it, else the SMS agent.
 */
public abstract class AbsPayAgentHolder {

	public abstract void generateProductInfo();

	public abstract PayAgent getSMSPay();

	public abstract PayAgent getThirdPartyPay();

	/**
	 * May return null; every lifecycle method then skips the call without notice.
	 */
	private PayAgent agent() {
		return PayAgentHolder.isSupportThirdPartyPay() ? getThirdPartyPay() : getSMSPay();
	}

	public void onCreate(Activity activity) {
		// Runs before any agent is chosen, and runs even when neither agent exists.
		generateProductInfo();
		if (agent() != null) agent().onCreate(activity);
	}

	public void onStart(Activity activity) {
		if (agent() != null) agent().onStart(activity);
	}

	public void onResume(Activity activity) {
		if (agent() != null) agent().onResume(activity);
	}

	public void onPause(Activity activity) {
		if (agent() != null) agent().onPause(activity);
	}

	public void onStop(Activity activity) {
		if (agent() != null) agent().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		if (agent() != null) agent().onDestroy(activity);
	}

	public void onRestart(Activity activity) {
		if (agent() != null) agent().onRestart(activity);
	}

	public void onNewIntent(Intent intent) {
		if (agent() != null) agent().onNewIntent(intent);
	}
}
