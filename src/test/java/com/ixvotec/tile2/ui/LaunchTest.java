package com.ixvotec.tile2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.cmgame.billing.api.GameOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		assertEquals(Manifest.permission.READ_PHONE_STATE,
				shadowOf(launch).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		launch.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(GameOpenActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		GameOpenActivity open = Robolectric.buildActivity(GameOpenActivity.class, next).setup().get();
		Intent game = shadowOf(open).getNextStartedActivity();
		AppActivity app = Robolectric.buildActivity(AppActivity.class, game).setup().get();
		assertTrue(app.findViewById(android.R.id.content) != null);
	}
}
