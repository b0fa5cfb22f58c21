/*
 * Follows the chain of started activities from the launcher intent. Each intent is resolved
 * through the package manager, and its activity is built and set up. Any showing alert dialog is
 * agreed to, and the looper is drained. The next started intent then becomes the next screen. The
 * loop stops at the first activity that starts nothing, prints its top content view, then prints
 * what ShadowNativeUtil recorded as told to the game.
 */
package com.ixvotec.tile2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixvotec.tile2.ui.PermissonActivity;

import gamestub.ShadowNativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would, with Robolectric as its host (README: the start command). It is
 * a run, not a test: it prints the screens it reached and what the game was told.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PermissonActivity.class);
		while (intent != null) {
			// Resolving through the package manager, instead of taking the intent's class, lets
			// intents that name no class still find their activity.
			String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + name);
			if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
				System.out.println("  privacy dialog shown: agreeing");
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Still open after the looper ran, the permission screen is waiting on the system
			// prompt. Reading the started activity here prints the prompt's action and also takes
			// it off the queue, so the later read finds the screen the grant starts. Granting both
			// permissions and answering with code 100 plays the user saying yes.
			if (activity instanceof PermissonActivity && !activity.isFinishing()) {
				System.out.println("  permissions asked (" + shadowOf(activity).getNextStartedActivity().getAction() + "): granting");
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
				((PermissonActivity) activity).onRequestPermissionsResult(100,
						new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
			}
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				ViewGroup content = activity.findViewById(android.R.id.content);
				System.out.println("  on screen: " + content.getChildAt(0).getClass().getName());
			}
		}
		// Runs what the last screen posted, so the record printed next includes it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the game was told: " + ShadowNativeUtil.told);
	}
}
