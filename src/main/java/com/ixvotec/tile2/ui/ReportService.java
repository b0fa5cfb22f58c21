/*
 * Acts only on a start command carrying COMMAND_SCHEDULE: it sets one wake-up alarm per plan
 * entry, then stops itself. Each alarm carries only the entry's index, so AlarmReceiver rereads
 * the plan and builds the notification from that entry. The entry's id serves as the key for both
 * the notification and its intents.
 */
package com.ixvotec.tile2.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ixvotec.tiles2.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Schedules the game's local notifications from the plan in the asset notification_plan.json; its
 * AlarmReceiver posts each one when its alarm fires. A tap opens AppActivity with the
 * notification's extras.
 */
public class ReportService extends Service {
	private static final String TAG = "ReportService";
	public static final String COMMAND = "command_start_report";
	public static final String COMMAND_SCHEDULE = "command_schedule_all_notifications";
	private static final String EXTRA_INDEX = "notify_index";
	private static final String CHANNEL_ID = "game_notifications";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent, or any other command, goes straight to stopSelf.
			String command = intent == null ? null : intent.getStringExtra(COMMAND);
			if (COMMAND_SCHEDULE.equals(command)) {
				scheduleAll();
			}
		} catch (Exception e) {
			Log.e(TAG, "notification plan failed: " + e);
		}
		// stopSelf(startId) stops the service only if no later start is pending, so a newer
		// command is not cut short.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private static JSONObject readPlan(Context context) throws Exception {
		try (InputStream in = context.getAssets().open("notification_plan.json")) {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// asset as one token; an empty asset throws, and the callers log it.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/**
	 * Each alarm's PendingIntent is the same for the same notification, so a new schedule
	 * replaces the old one.
	 */
	private void scheduleAll() throws Exception {
		JSONArray notifications = readPlan(this).getJSONArray("notifications");
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		for (int i = 0; i < notifications.length(); i++) {
			JSONObject n = notifications.getJSONObject(i);
			Intent intent = new Intent(this, AlarmReceiver.class).putExtra(EXTRA_INDEX, i);
			// The request code is the entry's id, so two entries with the same id share one alarm
			// and the later one wins; FLAG_UPDATE_CURRENT replaces its extras.
			PendingIntent pi = PendingIntent.getBroadcast(this, n.getInt("id"), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + n.getLong("delay_minutes") * 60 * 1000, pi);
		}
	}

	private static void show(Context context, int index) throws Exception {
		JSONObject plan = readPlan(context);
		// An index outside the array, including the -1 from a missing extra, throws here, and the
		// receiver logs it.
		JSONObject n = plan.getJSONArray("notifications").getJSONObject(index);
		Intent open = new Intent(context, AppActivity.class)
				.putExtra("notification", true)
				.putExtra("notification_version", plan.getString("version"))
				.putExtra("notify_cloud_id", n.getInt("id"))
				.putExtra("notify_action", n.getInt("action"))
				.putExtra("notify_img_style", n.getInt("img_style"))
				.putExtra("notify_data", n.getString("data"))
				.putExtra("notify_text_id", n.getInt("text_id"));
		PendingIntent pi = PendingIntent.getActivity(context, n.getInt("id"), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from Android 8 on; creating an existing channel id again does not
		// duplicate it, so this runs on every post.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(n.getString("title"))
				.setContentText(n.getString("text"))
				.setAutoCancel(true)
				.setContentIntent(pi);
		// Posting under the entry's id replaces that entry's notification if it is still shown.
		nm.notify(n.getInt("id"), builder.build());
	}

	/** Posts the notification whose alarm fired. */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				show(context, intent.getIntExtra(EXTRA_INDEX, -1));
			} catch (Exception e) {
				Log.e(TAG, "notification not posted: " + e);
			}
		}
	}
}
