/*
 * Wraps the caller's ClickListener in a View.OnClickListener and passes everything else straight
 * to InternalPushIcon.showIcon, so x is the icon's centre and y its bottom margin.
 */
package com.ixvotec.base.util;

import android.app.Activity;
import android.view.View;

import com.ixvotec.internalpush.InternalPushIcon;

/**
 * The floating icon of InternalPushIcon, calling the listener on a tap.
 */
public class IconPresenter {

	public static void show(Activity act, int x, int y, int w, int h, String picUrl, final ClickListener listener) {
		InternalPushIcon.showIcon(act, x, y, w, h, picUrl, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnClick();
			}
		});
	}
}
