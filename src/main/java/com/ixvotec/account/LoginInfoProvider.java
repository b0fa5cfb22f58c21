/*
 * An eagerly made, stateless singleton of the type that LoginedInfoManager's setters take.
 */
package com.ixvotec.account;

/**
 * Provides the signed-in account's details to LoginedInfoManager.
 */
public class LoginInfoProvider {
	private static final LoginInfoProvider sInstance = new LoginInfoProvider();

	public static LoginInfoProvider getInstance() {
		return sInstance;
	}
}
