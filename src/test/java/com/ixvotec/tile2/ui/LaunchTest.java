/*
 * Robolectric tests of the launch chain from PermissonActivity through GameOpenActivity to
 * AppActivity. The first test walks it as a new user: the dialog is agreed to, the missing
 * permissions are asked for, and granting them sends the launch screen on and finishes it. The
 * chain ends with a Cocos2dxGLSurfaceView as the game's content. The second test shows that with
 * both permissions already granted no dialog appears and the launch goes straight on.
 */
package com.ixvotec.tile2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameOpenActivity;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void privacyThenPermissionsThenGame() {
		PermissonActivity launch = Robolectric.setupActivity(PermissonActivity.class);
		AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both permissions go in one request, READ_PHONE_STATE first.
		assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS),
				Arrays.asList(shadowOf(launch).getLastRequestedPermission().requestedPermissions));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
		// The grant is recorded before the callback, as the system would do when the user agrees;
		// 100 is the request code the launch screen asked with.
		launch.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(GameOpenActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		// GameOpenActivity gets the very intent the launch screen started, and it too finishes
		// once it has started the game.
		GameOpenActivity open = Robolectric.buildActivity(GameOpenActivity.class, next).setup().get();
		Intent game = shadowOf(open).getNextStartedActivity();
		assertTrue(open.isFinishing());
		// Resolving through the package manager checks that the intent reaches AppActivity however
		// it names its target.
		assertEquals(AppActivity.class.getName(), open.getPackageManager().resolveActivity(game, 0).activityInfo.name);
		AppActivity app = Robolectric.buildActivity(AppActivity.class, game).setup().get();
		ViewGroup content = app.findViewById(android.R.id.content);
		// The game's first content view is the Cocos2dx GL surface, so the chain ends on the game
		// screen.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void grantedPermissionsGoStraightOn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
		PermissonActivity launch = Robolectric.setupActivity(PermissonActivity.class);
		// No dialog at all: with both permissions granted, the privacy prompt of the first test is
		// skipped and the launch goes on at once.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(GameOpenActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.isFinishing());
	}
}
