/*
 * Adds a tappable image view to the activity's content and loads its picture from a URL on a
 * background thread. showIcon looks up the fixed view id to remove any previous icon before adding
 * the new one. showGifIcon is showIcon with a tap that opens the redirect URL in WebViewActivity,
 * and hideGifIcon removes the icon by the same id.
 */
package com.ixvotec.internalpush;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.tiles2.R;
import com.ixvotec.webview.ui.WebViewActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * A floating icon, one per activity: w x h, centred on x and marginBottom above the bottom. It
 * shows a placeholder until the image at its URL has loaded.
 */
public class InternalPushIcon {

	public static void showGifIcon(final Activity act, int x, int marginBottom, int w, int h, String imgUrl, final String redirectUrl) {
		showIcon(act, x, marginBottom, w, h, imgUrl, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.StartWebViewActivity(act, redirectUrl, 0);
			}
		});
	}

	public static void showIcon(Activity act, int x, int marginBottom, int w, int h, final String imgUrl, View.OnClickListener onClick) {
		// Without this step, a second call would stack a second view with the same id on top of
		// the first.
		hideGifIcon(act);
		final ImageView icon = new ImageView(act);
		icon.setId(R.id.internal_push_icon);
		icon.setTag(imgUrl);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setImageResource(R.drawable.push_icon_placeholder);
		icon.setOnClickListener(onClick);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.LEFT | Gravity.BOTTOM);
		// The left margin puts the icon's centre at x: with x 300 and w 120 the margin is 240.
		params.leftMargin = x - w / 2;
		params.bottomMargin = marginBottom;
		act.addContentView(icon, params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(imgUrl).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						// The bitmap is decoded off the UI thread, but views may only be changed
						// on the UI thread, so setImageBitmap is posted to the icon; a null decode
						// keeps the placeholder.
						icon.post(new Runnable() {
							@Override
							public void run() {
								icon.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// The placeholder stays.
				}
			}
		}).start();
	}

	public static void hideGifIcon(Activity act) {
		View icon = act.findViewById(R.id.internal_push_icon);
		if (icon != null) {
			((ViewGroup) icon.getParent()).removeView(icon);
		}
	}
}
