/*
 * Drives the notification path under Robolectric. Stopping AppActivity starts ReportService, and
 * its start commands schedule alarms; firing an alarm posts a notification. Tapping that
 * notification's content intent hands its extras back to AppActivity, which tells the game through
 * NativeUtil, recorded here by ShadowNativeUtil. Each test clears that record first and reads it
 * only through told(), which runs pending main-looper work so posted calls have landed before the
 * check.
 */
package com.ixvotec.tile2.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import gamestub.ShadowNativeUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests read and fire the scheduled alarms from this shadow by hand, since no real time
	 * passes.
	 */
	private final ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));

	@Before
	public void reset() {
		// ShadowNativeUtil keeps its record in static fields that outlive a single test, so it is
		// emptied before each one.
		ShadowNativeUtil.reset();
	}

	private void run(Intent i) {
		// Creates the service and delivers one start command with the given intent, as the system
		// would.
		Robolectric.buildService(ReportService.class, i).create().startCommand(0, 1);
	}

	/**
	 * Fires the alarm that peekNextScheduledAlarm gives and runs the work it posts, so that
	 * notification id exists. It then sends that notification's content intent and returns the
	 * activity intent it started. The test calls tap(1) before tap(2), in schedule order.
	 */
	private Intent tap(int id) throws Exception {
		am.fireAlarm(am.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id).contentIntent.send();
		return shadowOf(app).getNextStartedActivity();
	}

	private List<String> told() {
		shadowOf(Looper.getMainLooper()).idle();
		// Keeps only doNotificationAction and setNotifyUpdateFlag entries, so other calls the
		// activity makes during setup or resume do not disturb the expected lists.
		return ShadowNativeUtil.told.stream().filter(s -> s.matches("(doN|setN).*")).toList();
	}

	@Test
	public void stopSchedulesAndTapTellsGame() throws Exception {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup().pause().stop();
		// Stopping the activity is expected to start ReportService; that start intent is replayed
		// below as the service's command.
		Intent cmd = shadowOf(app).getNextStartedService();
		assertEquals(ReportService.class.getName(), cmd.getComponent().getClassName());
		run(cmd);
		// The second identical command must not add alarms: the count below stays at two.
		run(cmd);
		// Read after scheduling, so the trigger checks allow a 1000 ms delta.
		long now = System.currentTimeMillis();
		assertEquals(2, am.getScheduledAlarms().size());
		// 1440 min × 60000 ms = 86,400,000 ms, 24 hours ahead; the second alarm, 4320 minutes, is
		// 72 hours ahead.
		assertEquals(now + 1440 * 60000L, am.getScheduledAlarms().get(0).getTriggerAtMs(), 1000);
		assertEquals(now + 4320 * 60000L, am.getScheduledAlarms().get(1).getTriggerAtMs(), 1000);

		Intent tap1 = tap(1), tap2 = tap(2);
		// tap1 launches a fresh activity after this one is destroyed, while tap2 reaches the
		// running one through newIntent; both routes must tell the game.
		c.destroy();
		c = Robolectric.buildActivity(AppActivity.class, tap1).setup();
		c.newIntent(tap2);
		assertEquals(List.of(
				"doNotificationAction(1, {\"page\":\"hall\",\"notification_version\":\"1\",\"notify_cloud_id\":1,\"notify_img_style\":0,\"notify_text_id\":1})",
				"doNotificationAction(2, {\"page\":\"week_game\",\"notification_version\":\"1\",\"notify_cloud_id\":2,\"notify_img_style\":1,\"notify_text_id\":2})"),
				told());
	}

	@Test
	public void actionZeroTellsNothingNonObjectDataAsIs() {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		// n carries the flags that mark an intent as coming from a notification; it is reused for
		// both deliveries.
		Intent n = new Intent().putExtra("notification", true).putExtra("notification_update", true);
		// The copy is taken before n gets notify_action, so this intent has no action. It is
		// expected to tell the game nothing, and no setNotifyUpdateFlag either.
		c.newIntent(new Intent(n).putExtra("notify_data", "{}"));
		// Data that is not a JSON object, here "[1]", is expected to reach the game unchanged.
		c.newIntent(n.putExtra("notify_action", 3).putExtra("notify_data", "[1]"));
		assertEquals(List.of("doNotificationAction(3, [1])"), told());
	}

	@Test
	public void updateIntentReportsAndFlags() {
		Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("notification_update", true)).setup();
		assertEquals(List.of("setNotifyUpdateFlag()"), told());
		// Besides telling the game, a launch with notification_update logs this exact report line
		// under the UpdateReporter tag.
		assertEquals("update report 2,2,51", ShadowLog.getLogsForTag("UpdateReporter").get(0).msg);
	}
}
