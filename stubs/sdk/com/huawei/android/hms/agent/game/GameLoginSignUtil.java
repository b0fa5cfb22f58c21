/*
 * Stand-in for the HMS agent's sign-in signature check. The check needs Huawei's server, which is
 * not here, so every sign-in answers not verified.
 */
package com.huawei.android.hms.agent.game;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public class GameLoginSignUtil {
	public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
			GameUserData userData, ICheckLoginSignHandler handler) {
		handler.onCheckResult("-1", "no sign-in check server", false);
	}
}
