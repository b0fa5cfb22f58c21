/*
 * An eagerly made singleton whose onActivityResult accepts any request code, result code and
 * intent, and does nothing with them.
 */
package com.ixvotec.account;

import android.content.Intent;

public class LoginManager {
	private static final LoginManager sInstance = new LoginManager();

	public static LoginManager getInstance() {
		return sInstance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only hands the result on to a sign-in SDK, and this channel has none.
	}
}
