/*
 * A plain alert dialog with the guide text and one button.
 */
package com.ixvotec.tile2.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvotec.tiles2.R;

/**
 * The weekly game's guide: a text and a button that closes it.
 */
public class WeekGameGuideDialog extends AlertDialog {

	public WeekGameGuideDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.week_game_guide));
		// The cast selects the listener overload of setButton, because a bare null would also
		// match the Message one; with a null listener, a tap only closes the dialog.
		setButton(BUTTON_POSITIVE, context.getString(R.string.week_game_guide_ok), (DialogInterface.OnClickListener) null);
	}
}
