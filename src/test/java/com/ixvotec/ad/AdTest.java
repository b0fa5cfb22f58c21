/*
 * Robolectric tests of the reward video ad, the gift icon, the cloud switch and two BaseAd
 * helpers, with time driven through the main looper's fake clock. Ads come from RewardAdLoader's
 * static STOCK, keyed by slot id and filled by each test, and loadCount counts the loads made.
 * setUp empties both, along with the RewardVideoAd singleton, so the loads a test sees never come
 * from another test.
 */
package com.ixvotec.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.RewardAd;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.PrefsUtil;
import com.ixvotec.webview.ui.WebViewActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Instrumenting com.ixvotec.ad makes the ad code's System clock calls read Robolectric's clock,
 * which later advances; the qualifiers give a 720 by 1280 px screen, since at mdpi one dp is one
 * pixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi", instrumentedPackages = "com.ixvotec.ad")
public class AdTest {
	/**
	 * Counts reward callbacks; JUnit makes a new instance for each test, so it starts at 0.
	 */
	private int rewards;

	@Before
	public void setUp() throws Exception {
		SystemClock.setCurrentTimeMillis(1_700_000_000_000L); // a real wall clock, not 100 ms
		// fresh ad: no load or 30 s window from another test
		Field f = RewardVideoAd.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		RewardAdLoader.STOCK.clear();
		RewardAdLoader.loadCount = 0;
	}

	private Activity game() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private boolean ready(Activity act) {
		return AdFacade.isSomeoneReady(act, BaseAd.TYPE_AD_VIDEO);
	}

	/**
	 * Runs main-looper tasks due within s seconds while moving the clock on; later(0) runs only
	 * what is already due.
	 */
	private void later(int s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
	}

	/**
	 * Sets, in this order, the ads the loader hands out for the slot id the video ad uses.
	 */
	private void stock(IRewardAd... ads) {
		RewardAdLoader.STOCK.put("v6c3ssd2vp", Arrays.asList(ads));
	}

	@Test
	public void rewardVideo() {
		Activity act = game();
		AdInstance ad = AdFacade.getAdInstance(act, BaseAd.TYPE_AD_VIDEO, () -> rewards++);
		assertTrue(ad instanceof RewardVideoAd);
		assertNull(AdFacade.getAdInstance(act, BaseAd.TYPE_AD_IMAGE, null));
		// Even after pending work runs, the empty stock leaves nothing ready.
		later(0);
		assertFalse(ready(act));
		// Show picks first, so the three entries stocked ahead of it, each differing from it in
		// one constructor argument, are passed over; second, built the same as first, is left
		// alone.
		RewardAd first = new RewardAd("2", true, false), second = new RewardAd("2", true, false);
		stock(new RewardAd("1", true, false), new RewardAd("2", false, false), new RewardAd("2", true, true),
				first, second);
		// At 31 s the 30 s load window has passed and a new load picks up the stock, but its
		// result lands only when the looper runs again, so the ad becomes ready only after
		// later(0).
		later(31);
		assertFalse(ready(act));
		later(0);
		assertTrue(ready(act));
		assertTrue(ad.show(act));
		assertTrue(first.hasShown());
		assertFalse(second.hasShown());
		assertEquals(1, rewards);
		// Showing uses up the loaded ad: second is never shown, yet nothing is ready until another
		// load.
		assertFalse(ready(act));
	}

	@Test
	public void reloadEvery30sSkipsShown() {
		// asked before the game activity exists: no load, and no 30 s window used up
		assertFalse(ready(null));
		stock(new RewardAd("2", true, false));
		Activity act = game();
		later(0);
		// One load, made once the game activity exists, brings in the single stocked ad, which
		// show then uses.
		assertEquals(1, RewardAdLoader.loadCount);
		assertTrue(AdFacade.getAdInstance(act, BaseAd.TYPE_AD_VIDEO, null).show(act));
		// At 29 s the window since that load is still open, so no new load is made.
		later(29);
		assertFalse(ready(act));
		assertEquals(1, RewardAdLoader.loadCount);
		// At 31 s a second load runs, but the only stocked ad has been shown and is skipped, so
		// nothing becomes ready even after the looper runs again.
		later(2);
		assertFalse(ready(act));
		assertEquals(2, RewardAdLoader.loadCount);
		later(0);
		assertFalse(ready(act));
	}

	@Test
	public void giftIcon() {
		Activity act = game();
		// This ANDROID_ID is what appears as deviceId in the icon's image URL.
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
		AdControl ctl = AdControl.getInstance();
		// With these arguments the icon is 100 px square, and its centre sits at x 670, 50 px in
		// from the right edge of the 720 px screen. Its bottom margin equals the second argument,
		// 40.
		ctl.ShowGiftIcon(act, 5, 40, 60, 60);
		View icon = act.findViewById(R.id.internal_push_icon);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(100, p.width);
		assertEquals(100, p.height);
		assertEquals(670, p.leftMargin + p.width / 2);
		assertEquals(40, p.bottomMargin);
		String engine = "http://engine.tuicoco.com/index/";
		// The tag holds the image URL with the device id; the click opens WebViewActivity on the
		// activity URL, which carries no device id.
		assertEquals(engine + "image?appKey=YOUR_APP_KEY&adslotId=200238&deviceId=a1d", icon.getTag());
		icon.performClick();
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(engine + "activity?appKey=YOUR_APP_KEY&adslotId=200238",
				web.getStringExtra(WebViewActivity.WEBVIEW_URL));
		ctl.hideGiftIcon(act);
		assertNull(act.findViewById(R.id.internal_push_icon));
		assertEquals("", ctl.getIntersitialUrl());
	}

	@Test
	public void cloudSwitch() {
		// Unset, "x" and "2" all read as closed, and only "1" opens the switch; the same instance
		// sees each new value, so the preference is read on every call.
		String key = "cloud_2_section_ad_priority_switch_taptap_sdk";
		AdControl c = AdControl.getInstance();
		assertFalse(c.isCloudOpen());
		PrefsUtil.setString(key, "x");
		assertFalse(c.isCloudOpen());
		PrefsUtil.setString(key, "2");
		assertFalse(c.isCloudOpen());
		PrefsUtil.setString(key, "1");
		assertTrue(c.isCloudOpen());
	}

	@Test
	public void volume() {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A null activity still yields the video ad, and that is enough for the volume calls,
		// which take only a context.
		BaseAd ad = (BaseAd) AdFacade.getAdInstance(null, BaseAd.TYPE_AD_VIDEO, null);
		int m = AudioManager.STREAM_MUSIC;
		// Each pair is the volume before and after reduceVolume: 7 drops to 5, 2 to 1, and 0 stays
		// 0. recoverVolume restores the volume from before the reduction.
		for (int[] c : new int[][]{{7, 5}, {2, 1}, {0, 0}}) {
			am.setStreamVolume(m, c[0], 0);
			ad.reduceVolume(app);
			assertEquals(c[1], am.getStreamVolume(m));
			ad.recoverVolume(app);
			assertEquals(c[0], am.getStreamVolume(m));
		}
		// reportId maps 2001 through 2007 to 1 through 7, and gives 0 just outside that range, at
		// 2000 and 2008.
		for (int i = 0; i < 7; i++) {
			assertEquals(i + 1, BaseAd.reportId(2001 + i));
		}
		assertEquals(0, BaseAd.reportId(2000));
		assertEquals(0, BaseAd.reportId(2008));
	}
}
