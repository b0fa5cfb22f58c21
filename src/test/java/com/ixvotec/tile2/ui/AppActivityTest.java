/*
 * Robolectric tests of the game activity's startup, lifecycle, back key, invite links, activity
 * results, dialogs and network reports. They check what it tells the native game through
 * ShadowNativeUtil.told and the counters on HMSAgent, UMGameAgent, UMConfigure and RewardAdLoader.
 * setUp clears those static records and moves the clock on by a growing number of days, so earlier
 * tests' timers and windows are long past. It also empties ConnectionChangedReceiver's static
 * listener list by reflection.
 */
package com.ixvotec.tile2.ui;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.ixvotec.tile2.ui.AppActivity.*;
import static gamestub.ShadowNativeUtil.told;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.view.*;

import com.huawei.android.hms.agent.*;
import com.huawei.openalliance.ad.inter.*;
import com.ixvotec.pay.*;
import com.ixvotec.share.*;
import com.ixvotec.tile2.*;
import com.ixvotec.util.*;
import com.umeng.analytics.game.*;
import com.umeng.commonsdk.*;

import java.time.Duration;
import java.util.*;

import javax.microedition.khronos.opengles.GL10;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.annotation.experimental.*;
import org.robolectric.shadows.*;

// so that app code reads the fake clock
@Config(instrumentedPackages = "com.ixvotec")
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Static, so it keeps rising across the tests of this class, and each setUp moves the clock on
	 * by more days than the last.
	 */
	static int day;

	@Before
	public void setUp() throws Exception {
		told.clear();
		HMSAgent.connected = HMSAgent.Game.floatWindowShown = false;
		HMSAgent.Game.loginCount = UMGameAgent.resumeCount = RewardAdLoader.loadCount = 0;
		UMConfigure.initContext = null;
		AppUtil.initHandleAndGLSurfaceView(null);
		ShadowSystemClock.advanceBy(Duration.ofDays(++day)); // past the ad's 30 s load throttle
		var f = ConnectionChangedReceiver.class.getDeclaredField("listeners");
		f.setAccessible(true);
		((List) f.get(null)).clear(); // left by earlier tests' activities
	}

	/**
	 * isQuickLoad is a static on GameApp that quickLoad and backKey set; resetting it keeps the
	 * normal startup path for the other tests.
	 */
	@After
	public void end() {
		GameApp.isQuickLoad = false;
	}

	static ActivityController<AppActivity> start(Intent i) {
		return Robolectric.buildActivity(AppActivity.class, i).setup();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String pref(String k) {
		return PrefsUtil.getString(k, "");
	}

	/**
	 * Sends a connectivity-change broadcast and runs the looper so the activity's report on it
	 * reaches told.
	 */
	static void net() {
		GameApp.mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
	}

	@Test
	public void startUp() {
		ProductInfoGenerator.setInfodataFromAsset(GameApp.mContext, 0); // empties the product table
		var a = start(null).get();
		var d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && !HMSAgent.connected);
		// Agreeing to the dialog starts everything asserted below: the product table is loaded
		// again, HMS connects and logs in once, and READ_PHONE_STATE is asked for first. The
		// screen size is also saved, audio focus is requested, and UMConfigure and the ad loader
		// start.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNotNull(ProductInfoGenerator.getProductInfo("diamond_60"));
		assertTrue(HMSAgent.connected && HMSAgent.Game.loginCount == 1);
		assertEquals(READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// 320x470 is Robolectric's default screen in dp at mdpi, where dp and pixels match.
		assertEquals("320x470", pref("key_screen_display_size"));
		assertNotNull(shadowOf(a.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
		assertTrue(UMConfigure.initContext == a && RewardAdLoader.loadCount == 1);
		HMSAgent.connected = false;
		shadowOf(a.getApplication()).grantPermissions(READ_PHONE_STATE);
		// A second start, with the permission granted and the screen turned to landscape, connects
		// with no new dialog and no permission request, and the saved size is still 320x470.
		RuntimeEnvironment.setQualifiers("+land");
		var b = start(null).get();
		assertTrue(HMSAgent.connected && ShadowDialog.getShownDialogs().size() == 1);
		assertNull(shadowOf(b).getLastRequestedPermission());
		assertEquals("320x470", pref("key_screen_display_size"));
	}

	@Test @LazyApplication(LazyApplication.LazyLoad.ON)
	public void quickLoad() {
		GameApp.isQuickLoad = true;
		var a = start(null).get();
		// With isQuickLoad set, neither starting the activity nor a network broadcast initialises
		// UMConfigure or loads ads; initActive does both.
		net();
		assertTrue(UMConfigure.initContext == null && RewardAdLoader.loadCount == 0);
		a.initActive();
		idle(0);
		assertTrue(UMConfigure.initContext == a && RewardAdLoader.loadCount == 1);
		net();
		// The broadcast sent before initActive left nothing in told; only the later one is
		// reported, as notifyNetWorkChange(0) with Robolectric's default network.
		assertEquals("[refreshSDKMessage(), androidLoadedEnd(), notifyNetWorkChange(0)]", "" + told);
	}

	@Test
	public void lifecycle() {
		var c = start(null);
		var a = c.get();
		assertTrue(HMSAgent.Game.floatWindowShown && UMGameAgent.resumeCount == 1);
		assertEquals("[refreshSDKMessage()]", "" + told);
		c.pause();
		assertFalse(HMSAgent.Game.floatWindowShown);
		long t = ShadowSystem.currentTimeMillis();
		// Stopping saves the exit time and starts the report service with the command to schedule
		// all notifications.
		c.stop();
		assertTrue(Long.parseLong(pref("key_last_exit_game_time")) >= t);
		assertEquals("command_schedule_all_notifications",
				shadowOf(a).getNextStartedService().getStringExtra("command_start_report"));
		// The resume comes 29.999 s after the stop, and no reportTask follows even 60 s later, so
		// the resume called off the report that stop set up; after the next stop it comes within
		// 30 s.
		idle(29999);
		t = ShadowSystem.currentTimeMillis();
		c.restart().resume();
		assertTrue(Long.parseLong(pref("key_last_enter_game_time")) >= t);
		idle(60000);
		assertFalse(told.contains("reportTask()"));
		c.pause().stop();
		idle(30000);
		assertTrue(told.contains("reportTask()"));
		// After destroy, a network broadcast tells the game nothing, so the activity's connection
		// listener is gone too.
		c.destroy();
		told.clear();
		net();
		assertTrue(told.isEmpty());
	}

	@Test
	public void backKey() {
		GameApp.isQuickLoad = true;
		var c = start(null);
		var a = c.get();
		idle(801);
		// Before initActive the back key is not passed to the game, even 801 ms after start.
		assertEquals(0, back(a));
		a.initActive();
		assertEquals(1, back(a));
		// For 800 ms after an activity result the key is dropped again; at 801 ms it gets through.
		a.onActivityResult(1, RESULT_OK, null);
		idle(800);
		assertEquals(1, back(a));
		idle(1);
		assertEquals(2, back(a));
		// While paused, the key is ignored as well.
		c.pause();
		assertEquals(2, back(a));
	}

	/**
	 * Sends a back key-up and returns how many onBackKeyClicked reports told holds so far, so each
	 * key that reaches the game adds one.
	 */
	static int back(AppActivity a) {
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return Collections.frequency(told, "onBackKeyClicked()");
	}

	@Test
	public void inviteLink() {
		var link = new Intent(Intent.ACTION_VIEW, Uri.parse("piano2://i?uuid=TGWqix4gqVs=")); // DES of u42
		// Started with the link, the activity reports the invited user before refreshSDKMessage.
		var a = start(link).get();
		assertEquals("[receiveFriendInviteUserId(u42), refreshSDKMessage()]", "" + told);
		told.clear();
		// onNewIntent posts the report instead of making it at once, so told stays empty until the
		// looper runs. An unreadable uuid adds nothing, so the one entry at the end comes from the
		// first onNewIntent.
		a.onNewIntent(link);
		assertTrue(told.isEmpty());
		idle(0);
		a.onNewIntent(link.setData(Uri.parse("piano2://i?uuid=bad")));
		idle(0);
		assertEquals("[receiveFriendInviteUserId(u42)]", "" + told);
	}

	@Test
	public void activityResults() {
		var a = start(null).get();
		// A plain start launches no other activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		told.clear();
		// Only the break-record email result with RESULT_OK reaches the game, as
		// sendEmailCallback(1). A canceled splash result and RESULT_SPLASH on the feedback request
		// do nothing, and none of the three connects HMS.
		a.onActivityResult(REQUEST_SPLASH, RESULT_CANCELED, null);
		a.onActivityResult(FEEDBACK_SEND_EMAIL_REQUEST, RESULT_SPLASH, null);
		a.onActivityResult(BREAK_RECORD_SEND_EMAIL_REQUEST, RESULT_OK, null);
		idle(0);
		assertEquals("[sendEmailCallback(1)]", "" + told);
		assertFalse(HMSAgent.connected);
		// REQUEST_SPLASH answered with RESULT_SPLASH is what starts the connection.
		a.onActivityResult(REQUEST_SPLASH, RESULT_SPLASH, null);
		idle(0);
		assertTrue(HMSAgent.connected);
		// SplashActivity finishes itself after 5 s with RESULT_SPLASH, the result code that
		// connects.
		var s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(5000);
		assertTrue(s.isFinishing());
		assertEquals(RESULT_SPLASH, shadowOf(s).getResultCode());
	}

	/**
	 * Makes ChannelFlavor.isTencentFlavor return true in tests that list this shadow.
	 */
	@Implements(ChannelFlavor.class)
	public static class TencentFlavor {
		@Implementation
		protected static boolean isTencentFlavor() {
			return true;
		}
	}

	@Test @Config(shadows = TencentFlavor.class)
	public void duplicateFinishes() {
		// With the flavor check true, a second AppActivity finishes as it starts, and destroying
		// it leaves getActivityRef pointing at the first.
		var a = start(null).get();
		var c = start(null);
		assertTrue(c.get().isFinishing());
		c.destroy();
		assertSame(a, getActivityRef());
	}

	@Test
	public void glExpiryAndNetwork() {
		var a = start(null).get();
		// The proxy answers every GL call with "gl" plus its first argument, so each saved string
		// shows the OpenGL constant asked for: GL_VERSION 7938, GL_VENDOR 7936 and GL_RENDERER
		// 7937.
		a.ReportGL((GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class[] {GL10.class}, (p, m, x) -> "gl" + x[0]));
		assertEquals("gl7938gl7936gl7937",
				pref("key_gpu_gl_version") + pref("key_gpu_gl_vendor") + pref("key_gpu_gl_renderer"));
		told.clear();
		// onTencentExipre tells the game nothing by itself; the expiry report appears only once
		// net runs the looper, ahead of notifyNetWorkChange(-1) for the missing network.
		a.onTencentExipre();
		assertTrue(told.isEmpty());
		shadowOf(GameApp.mContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		net();
		assertEquals("[sendShowExpireDialog(), notifyNetWorkChange(-1)]", "" + told);
	}

	@Test
	public void dialogs() {
		var a = start(null).get();
		// dismissDialog and closeLoading both close the dialog that showDialog opened; the week
		// game guide closes on its positive button.
		a.showDialog();
		var d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		a.dismissDialog();
		assertFalse(d.isShowing());
		a.showDialog();
		d = ShadowDialog.getLatestDialog();
		a.closeLoading();
		assertFalse(d.isShowing());
		a.showWeekGameGuideDialog();
		var g = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(g.isShowing());
		g.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(g.isShowing());
	}

	@Test
	public void wechatReturn() {
		var c = start(null);
		var s = new ShareContent();
		s.packageName = AppUtil.WECHAT_PKG_NAME;
		// Each round shares to AppUtil.WECHAT_PKG_NAME, stays paused for wait ms, then resumes.
		// Only the 5100 ms absence, over 5000, tells notifyAttentionWechatPulic. The waiting flag
		// is cleared after both rounds, so the second starts fresh.
		for (int wait : new int[] {5100, 4900}) {
			told.clear();
			ShareManager.getInstance().share(s);
			c.pause();
			idle(wait);
			c.resume();
			idle(0);
			assertEquals(wait > 5000, told.contains("notifyAttentionWechatPulic()"));
			assertFalse(ShareManager.WAITING_WECHAT_RESPONSE);
		}
	}
}
