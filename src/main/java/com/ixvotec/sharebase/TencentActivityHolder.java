/*
 * Keeps one delegate for the whole process but hands it out only when ChannelFlavor reports the
 * Tencent flavour; otherwise callers get null and must check for it.
 */
package com.ixvotec.sharebase;

import com.ixvotec.sharebase.tencent.TencentActivityDelegate;
import com.ixvotec.util.ChannelFlavor;

public class TencentActivityHolder {
	private static final TencentActivityHolder sInstance = new TencentActivityHolder();
	private final TencentActivityDelegate delegate = new TencentActivityDelegate();

	public static TencentActivityHolder getInstance() {
		return sInstance;
	}

	/** The Tencent delegate, only in the Tencent flavour. */
	public TencentActivityDelegate getTencentActivity() {
		return ChannelFlavor.isTencentFlavor() ? delegate : null;
	}
}
