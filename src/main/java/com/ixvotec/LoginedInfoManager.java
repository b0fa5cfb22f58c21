/*
 * A single instance, built when the class loads, holds the WeChat and QQ account providers and the
 * platform-type provider, each reached through getInstance. Every setter replaces what was set
 * before, and a null argument is kept as given.
 */
package com.ixvotec;

import com.ixvotec.account.LoginInfoProvider;

/**
 * Keeps the providers of the signed-in account's details.
 */
public class LoginedInfoManager {
	/**
	 * Built eagerly, so getInstance never returns null and every caller shares these three fields.
	 */
	private static final LoginedInfoManager sInstance = new LoginedInfoManager();
	private LoginInfoProvider wechatLoginedInfoProvider;
	private LoginInfoProvider qqLoginedInfoProvider;
	private LoginedPlatformtypeProvider loginedPlatformtypeProvider;

	public interface LoginedPlatformtypeProvider {
		int getPlatformType();
	}

	public static LoginedInfoManager getInstance() {
		return sInstance;
	}

	public void setWechatLoginedInfoProvider(LoginInfoProvider provider) {
		wechatLoginedInfoProvider = provider;
	}

	public void setQQLoginedInfoProvider(LoginInfoProvider provider) {
		qqLoginedInfoProvider = provider;
	}

	public void setLoginedPlatformtypeProvider(LoginedPlatformtypeProvider provider) {
		loginedPlatformtypeProvider = provider;
	}
}
