/*
 * Plain public fields, read by ShareManager.sharePlatform; packageName may be null.
 */
package com.ixvotec.share;

/**
 * What the game shares, and the package of the app to share it to (AppUtil's *_PKG_NAME).
 */
public class ShareContent {
	public String packageName;
	public String title;
	public String text;
}
