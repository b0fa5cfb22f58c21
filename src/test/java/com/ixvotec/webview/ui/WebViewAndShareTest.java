/*
 * Covers WebViewActivity's lifecycle and ShareManager's return detection. StartWebViewActivity
 * snapshots the game's values into ipc_prefs before it starts the activity. The activity loads the
 * URL, tracks the accelerometer only while resumed, and steps back through web history before
 * finishing. Its destroy clears the login flag and kills its own process on a later main-looper
 * turn. For shares, back() fakes time spent away by moving ShareManager.START_TIME, the static
 * that reset() and the WAITING_WECHAT_RESPONSE flag restore, since both outlive a test.
 */
package com.ixvotec.webview.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.hardware.*;
import android.preference.PreferenceManager;

import com.ixvotec.share.*;
import com.ixvotec.tile2.NullProvider;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.webview.broadcast.GameBroadcast;

import gamestub.ShadowNativeUtil;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewAndShareTest {
	static String WX = "com.tencent.mm", NOTIFIED = "notifyAttentionWechatPulic()";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void reset() {
		ShadowNativeUtil.reset();
		ShareManager.WAITING_WECHAT_RESPONSE = false;
		ShareManager.START_TIME = -1;
	}

	void idle(int s) {
		// Advances the main looper's clock by s seconds and runs what fell due; idle(0) just runs
		// posted work.
		ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
	}

	@Test
	public void webPageLife() {
		ShadowNativeUtil.texts.put("sharepic_loading", "W");
		// A fixed pid lets the process kill on destroy be checked with wasKilled(4242).
		ShadowProcess.setPid(4242);
		var sm = app.getSystemService(SensorManager.class);
		var acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		WebViewActivity.StartWebViewActivity(app, "u:a", 1);
		// These values trace to ShadowNativeUtil.reset(): coins 3000, diamonds 120, hallLevel "12"
		// and hp 5, plus the text put above. The TreeMap sorts the keys so the string compare does
		// not depend on hash order.
		assertEquals("{coin_count=3000, diamond_count=120, level=12, life_count=5, sharepic_loading=W}",
				new TreeMap<>(app.getSharedPreferences("ipc_prefs", 0).getAll()).toString());
		var c = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		var a = c.get();
		var web = a.getLayout().getWebView();
		assertEquals("u:a", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(a.getWindow()).getFlag(0x400));
		assertFalse(shadowOf(a.getWindow()).getFlag(0x800));
		assertTrue(prefs.getBoolean("key_h5_login", false));

		var e = SensorEventBuilder.newBuilder(acc, new float[]{1, 2, 3}).build();
		shadowOf(sm).sendSensorEventToListeners(e);
		// While resumed, the activity keeps the last accelerometer event it received.
		assertSame(e, a.getAccelerometorSensorEvent());
		c.pause();
		shadowOf(sm).sendSensorEventToListeners(e);
		// After pause the same event is not kept, and the stored one is gone.
		assertNull(a.getAccelerometorSensorEvent());

		shadowOf(web).pushEntryToHistory("u:a");
		shadowOf(web).pushEntryToHistory("u:b");
		// With two history entries, the first back goes back in the web view and does not finish
		// the activity.
		a.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		// With no history behind, the second back finishes the activity.
		assertTrue(a.isFinishing());

		c.stop().destroy();
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertFalse(prefs.getBoolean("key_h5_login", true));
		// The kill runs on a later main-looper turn, so it is only seen after idling.
		idle(0);
		assertTrue(ShadowProcess.wasKilled(4242));
	}

	@Test
	public void type3AndBadCalls() {
		// Type 3 is expected to set window flag 0x800, which the default type above leaves unset.
		var a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(WebViewActivity.WEBVIEW_TYPE, 3)).setup().get();
		assertTrue(shadowOf(a.getWindow()).getFlag(0x800));

		// A null context must write no ipc_prefs and start nothing.
		WebViewActivity.StartWebViewActivity(null, "u:a", 1);
		assertTrue(app.getSharedPreferences("ipc_prefs", 0).getAll().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(GameBroadcast.ACTION_KILL_WEB_PROCESS).setPackage(app.getPackageName()));
		idle(0);
		// The kill broadcast, with no web page open and no pid set, is expected not to kill pid 0.
		assertFalse(ShadowProcess.wasKilled(0));
	}

	@Test
	public void nullProvider() {
		NullProvider.acquire(app);
		// the client is only in a private field
		ContentProviderClient cl = ReflectionHelpers.getStaticField(NullProvider.class, "providerClient");
		assertFalse(shadowOf(cl).isReleased());
		NullProvider.release(app);
		assertTrue(shadowOf(cl).isReleased());
	}

	Intent share(ActivityController<?> c, String pkg) {
		var s = new ShareContent();
		s.packageName = pkg;
		s.text = "X";
		ShareManager.getInstance().share(s);
		// ShareManager starts its intent from the current activity, so it is read from c's shadow.
		return shadowOf(c.get()).getNextStartedActivity();
	}

	void back(ActivityController<?> c, int s) {
		c.pause().stop();
		ShareManager.START_TIME -= s * 1000L; // the app's clock is the real one: away for s seconds
		// Resuming runs the return check, which is expected to post its work, so idle(0) lets any
		// call to the game land.
		c.restart().start().resume();
		idle(0);
	}

	@Test
	public void shareToWechat() throws Exception {
		var pm = shadowOf(app.getPackageManager());
		var wx = new ComponentName(WX, "W");
		var f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(wx);
		// A launchable WeChat activity makes the share go straight to WeChat's package rather than
		// through a chooser.
		pm.addIntentFilterForActivity(wx, f);
		var c = Robolectric.buildActivity(AppActivity.class).setup();
		var sent = share(c, WX);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(WX, sent.getPackage());
		assertEquals("X", sent.getStringExtra(Intent.EXTRA_TEXT));
		// Six seconds away after a direct WeChat share must tell the game.
		back(c, 6);
		assertTrue(ShadowNativeUtil.told.contains(NOTIFIED));
	}

	@Test
	public void chooserAndUnreportedReturns() {
		var c = Robolectric.buildActivity(AppActivity.class).setup();
		// Without WeChat installed, sharing to it opens the chooser.
		assertEquals(Intent.ACTION_CHOOSER, share(c, WX).getAction());
		back(c, 1);
		back(c, 6);
		share(c, "com.sina.weibo");
		back(c, 6);
		// Neither the chooser share, returned to after 1 then 6 seconds, nor a Weibo share away 6
		// seconds may tell the game.
		assertFalse(ShadowNativeUtil.told.contains(NOTIFIED));
	}
}
