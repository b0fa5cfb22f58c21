/*
 * A single eager instance whose account field is only ever null, so getMeInfo always returns null,
 * and activityOnPause does nothing.
 */
package com.ixvotec.account;

public class AccountManager {
	private static final AccountManager sInstance = new AccountManager();
	private UserInfo meInfo = null;

	public static AccountManager getInstance() {
		return sInstance;
	}

	/** The signed-in account, null when none. */
	public UserInfo getMeInfo() {
		return meInfo;
	}

	public void activityOnPause() {
		// Only hands the call on to a sign-in SDK, and this channel has none.
	}
}
