/*
 * One eagerly built instance holds an OrionConfig and an IPublicMethod, and the getters return the
 * same objects every time; it also holds a Tencent-expiry listener that only its setter touches.
 * getUserData hands out the id that NativeUtil.getUUID keeps in the preferences. saveOrderId
 * writes to the same preferences under key_order_id, so each call replaces the previous order id.
 */
package com.ixvotec;

import android.app.Activity;
import android.util.Log;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PrefsUtil;

public class OrionManager {
	private static final OrionManager sInst = new OrionManager();
	private final OrionConfig orionConfig = new OrionConfig();
	private final IPublicMethod publicMethod = new IPublicMethod();
	private TencentExpireListener tencentExpireListener;

	public interface TencentExpireListener {
		void onTencentExipre();
	}

	public static OrionManager getInst() {
		return sInst;
	}

	public void setTencentExpireListener(TencentExpireListener listener) {
		tencentExpireListener = listener;
	}

	public OrionConfig getOrionConfig() {
		return orionConfig;
	}

	/** The player's id, which a pay order carries back. */
	public String getUserData() {
		return NativeUtil.getUUID();
	}

	public IPublicMethod getiPublicMethod() {
		return publicMethod;
	}

	/** The floating icon of the "yyb" channel. */
	public static class OrionConfig {
		/**
		 * Nothing in this class assigns it, so getIconUrl returns null.
		 */
		private String iconUrl = null;

		public void onIconShow() {
			Log.d("OrionManager", "icon shown");
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void onIconClick(Activity activity) {
			Log.d("OrionManager", "icon clicked in " + activity);
		}
	}

	public static class IPublicMethod {
		/** Keeps the order id of a paid order. */
		public void saveOrderId(String orderId) {
			PrefsUtil.setString("key_order_id", orderId);
		}
	}
}
