/*
 * Singleton whose three setters save the GL version, vendor and renderer as given under fixed keys
 * of the default preferences through PrefsUtil; nothing here reads them back.
 */
package com.ixvotec.util.device;

import com.ixvotec.util.PrefsUtil;

/**
 * The GPU's GL strings, kept in the preferences.
 */
public class GpuInfo {
	private static final GpuInfo sInstance = new GpuInfo();

	public static GpuInfo getInstanse() {
		return sInstance;
	}

	public void setGpuGlVersion(String version) {
		PrefsUtil.setString("key_gpu_gl_version", version);
	}

	public void setGpuGlVendor(String vendor) {
		PrefsUtil.setString("key_gpu_gl_vendor", vendor);
	}

	public void setGpuGlRenderer(String renderer) {
		PrefsUtil.setString("key_gpu_gl_renderer", renderer);
	}
}
