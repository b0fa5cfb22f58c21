/*
 * Shows the privacy prompt and passes the player's choice to the callback: true for agree, false
 * for disagree.
 */
package com.ixvotec.policy.cnprivacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvotec.tiles2.R;

public class PrivacyDialogHelper {

	public interface GdprCallback {
		void onGDPRAgreed(boolean isAgreed);
	}

	/**
	 * A dialog that cannot be cancelled; either button dismisses it and reports the answer.
	 */
	public static void showGDPRDialog(Activity activity, final GdprCallback callback) {
		// The callback runs on the UI thread, and AlertDialog's own button handling closes the
		// dialog after each listener.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.privacy_title)
				.setMessage(R.string.privacy_text)
				.setCancelable(false)
				.setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onGDPRAgreed(true);
					}
				})
				.setNegativeButton(R.string.privacy_disagree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onGDPRAgreed(false);
					}
				})
				.show();
	}
}
