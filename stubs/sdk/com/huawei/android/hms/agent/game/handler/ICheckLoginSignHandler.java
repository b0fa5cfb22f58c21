/* Stand-in for the HMS agent's sign-in signature check callback. */
package com.huawei.android.hms.agent.game.handler;

public interface ICheckLoginSignHandler {
	void onCheckResult(String retCode, String resultDesc, boolean isCheckSuccess);
}
