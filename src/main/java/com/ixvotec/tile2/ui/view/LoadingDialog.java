/*
 * A progress dialog that cannot be cancelled and shows the loading text; closeLoading dismisses it
 * only while it is showing, so repeated calls do nothing more.
 */
package com.ixvotec.tile2.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvotec.tiles2.R;

/**
 * The loading spinner the game shows over its screen.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
		setCancelable(false);
	}

	public void closeLoading() {
		if (isShowing()) {
			dismiss();
		}
	}
}
