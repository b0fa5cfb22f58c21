/*
 * Looks up integer switches cached in the preferences; a missing or non-numeric value yields the
 * caller's default.
 */
package com.ixvotec.cloud;

import com.ixvotec.util.PrefsUtil;

/**
 * Cloud switches, read from the values cached in the preferences as "cloud_<func>_<section>_<key>".
 */
public class CloudConfig {
	private static final CloudConfig sInstance = new CloudConfig();

	public static CloudConfig getInstance() {
		return sInstance;
	}

	public int getIntValue(int func, String section, String key, int def) {
		// For func 3, section "ad" and key "gap", the preference key is cloud_3_ad_gap.
		String value = PrefsUtil.getString("cloud_" + func + "_" + section + "_" + key, null);
		try {
			return value == null ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
