/*
 * Exercises AppUtil's static helpers through a live AppActivity, with ShadowNativeUtil supplying
 * the game's values. The helpers take no context argument, and their effects, such as started
 * intents and shown dialogs, are read from the activity that setUp builds after clearing static
 * state. dialog buttons are pressed through click(), which matches a button's text against a
 * string resource and then runs posted work. Packages are made resolvable through install(), since
 * the package manager starts empty.
 */
package com.ixvotec.util;

import static android.content.Intent.*;
import static com.ixvotec.pay.Base64Util.*;
import static com.ixvotec.share.ResultShareScene.*;
import static com.ixvotec.util.AppUtil.*;
import static com.ixvotec.util.ChannelFlavor.*;
import static com.ixvotec.tiles2.R.string.*;
import static android.provider.Settings.Secure.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.*;

import com.ixvotec.tile2.ui.AppActivity;

import gamestub.ShadowNativeUtil;

import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
	AppActivity app;

	@Before
	public void setUp() {
		ShadowNativeUtil.reset();
		// A static scene that levelsGdprAndThreads changes; it is reset here so getScoreLevel
		// starts from scene 0 in every test.
		sResultShareScene = 0;
		app = Robolectric.setupActivity(AppActivity.class);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers an activity and a filter for action. CATEGORY_DEFAULT is needed for implicit
	 * intents to resolve to it, and CATEGORY_LAUNCHER lets it be found as a launchable app.
	 */
	void install(String cn, String action) throws Exception {
		var c = ComponentName.unflattenFromString(cn);
		var f = new IntentFilter(action);
		f.addCategory(CATEGORY_DEFAULT);
		f.addCategory(CATEGORY_LAUNCHER);
		var pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(c);
		pm.addIntentFilterForActivity(c, f);
	}

	String open(String url) {
		openUrl(url);
		var i = shadowOf(app).getNextStartedActivity();
		// Gives action, component and data in one string; the component prints as null for an
		// implicit intent.
		return i.getAction() + " " + i.getComponent() + " " + i.getDataString();
	}

	@Test
	public void openUrlStoreOrBrowser() throws Exception {
		var url = "https://play.google.com/store/apps/details?id=com.a.B";
		// With no store app installed, a store link opens as a plain VIEW intent with no
		// component. Its data is expected as http, not https.
		assertEquals(ACTION_VIEW + " null http://play.google.com/store/apps/details?id=com.a.B", open(url));
		install("com.android.vending/.Main", ACTION_MAIN);
		assertTrue(open(url).matches(".*\\{com.android.vending/.*} market://details\\?id=com.a.B"));
		assertEquals(ACTION_VIEW + " null https://x.org/P?q=1", open("https://x.org/P?q=1"));
	}

	AlertDialog click(int label) {
		var d = (AlertDialog) ShadowDialog.getLatestDialog();
		// -3, -2 and -1 are DialogInterface's BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE,
		// so every button is tried; the one whose text equals the label is clicked.
		for (int b = -3; b < 0; b++)
			if (app.getString(label).equals(d.getButton(b).getText()))
				d.getButton(b).performClick();
		idle();
		return d;
	}

	Intent feedback(int button) {
		showFeedBackDialog();
		var d = click(button);
		// The title and message are checked together as one string, and the dialog must be closed
		// after either button.
		assertEquals(app.getString(feedback_dialog_title) + app.getString(feedback_dialog_ask),
				"" + shadowOf(d).getTitle() + shadowOf(d).getMessage());
		assertFalse(d.isShowing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void feedbackMail() throws Exception {
		// The device id set here must appear in the mail body as A_ID:aid.
		putString(app.getContentResolver(), ANDROID_ID, "aid");
		// a phone fails to start activities not installed
		shadowOf(app.getApplication()).checkActivities(true);
		install("android/.Chooser", ACTION_CHOOSER);
		// The no button must start nothing, so getNextStartedActivity gives null.
		assertNull(feedback(dialog_btn_no));
		// Without a mail app, yes starts the chooser, and the send intent sits inside it as
		// EXTRA_INTENT.
		Intent m = feedback(dialog_btn_yes).getParcelableExtra(EXTRA_INTENT);
		// title_feedback and text_feedback match ShadowNativeUtil.getLanguageTextByKey's fallback:
		// it returns the key itself when texts, emptied by reset(), lacks that key.
		assertEquals(ACTION_SEND + "message/rfc822title_feedback" + app.getString(email_address),
				m.getAction() + m.getType() + m.getStringExtra(EXTRA_SUBJECT) + m.getStringArrayExtra(EXTRA_EMAIL)[0]);
		assertEquals(app.getString(email_content_ex_info) + "\nModel:" + Build.MODEL + "\nAndroid Ver:"
				+ Build.VERSION.RELEASE + "\nGame Ver:1\nA_ID:aid\nX_ID:" + NativeUtil.getUUID()
				+ "\nService_ID:net-0001\n\n\ntext_feedback\n\n", m.getStringExtra(EXTRA_TEXT));
		var gm = "com.google.android.gm/.ComposeActivityGmail";
		install(gm, ACTION_SEND);
		// Once a Gmail compose activity handles ACTION_SEND, yes starts it directly instead of the
		// chooser.
		assertEquals(gm, feedback(dialog_btn_yes).getComponent().flattenToShortString());
	}

	@Test
	public void abTestByCrc32() {
		// "a" appears twice to show a repeated id keeps its group. "a" gives 1, while "d" and the
		// empty id give 0.
		for (var id : new String[]{"a", "a", "d", ""}) {
			putString(app.getContentResolver(), ANDROID_ID, id);
			assertEquals(id.equals("a") ? 1 : 0, getABTestType());
		}
	}

	@Test
	public void shareBackground() throws Exception {
		var f = app.getFileStreamPath(SHARE_CD_BG_NAME);
		var p = f.toPath();
		// Before the file exists, the path is null and the background counts as modified.
		assertNull(getCDbgImagePath());
		assertTrue(isCDBgModified());
		Files.write(p, "x".getBytes());
		assertEquals(f.getAbsolutePath(), getCDbgImagePath());
		// After the digest of "x" is saved, the same content reads as unmodified, while "y" reads
		// as modified.
		saveFileMD5(f);
		assertFalse(isCDBgModified());
		Files.write(p, "y".getBytes());
		assertTrue(isCDBgModified());
		f.delete();
		// A missing file reads as unmodified. After a save while it is missing, writing "x" again
		// also reads as unmodified.
		assertFalse(isCDBgModified());
		saveFileMD5(f);
		Files.write(p, "x".getBytes());
		assertFalse(isCDBgModified());
	}

	@Test
	public void levelsGdprAndThreads() {
		// With scene 0 the level is ShadowNativeUtil's scoreLevel, 7; scenes 2 and 3 give 0
		// instead.
		assertEquals(7, getScoreLevel());
		for (int s : new int[]{2, 3}) {
			sResultShareScene = s;
			assertEquals(0, getScoreLevel());
		}
		assertEquals(12, getHallLevel());
		ShadowNativeUtil.hallLevel = "x";
		// hallLevel "12" gives 12, while the non-numeric "x" falls back to 1.
		assertEquals(1, getHallLevel());
		assertTrue(isShowCnGdpr());
		// The consent dialog shown by the activity's setup is answered with agree, after which it
		// must no longer be shown.
		click(privacy_agree);
		assertFalse(isShowCnGdpr());
		var ran = new StringBuilder();
		// With a null GL view and a null mainHandler, g and m are dropped, not queued. After a new
		// activity setup, G and M run, so the result is exactly "GM".
		initHandleAndGLSurfaceView(null);
		mainHandler = null;
		runOnGLThread(() -> ran.append("g"));
		runOnMainThread(() -> ran.append("m"), 0);
		Robolectric.setupActivity(AppActivity.class);
		runOnGLThread(() -> ran.append("G"));
		runOnMainThread(() -> ran.append("M"), 0);
		idle();
		assertEquals("GM", "" + ran);
	}

	@Test
	public void base64AndFlavor() {
		// "foo" → Zm9v, "f" → Zg== (padded), and bytes -1,-2 → //4=.
		assertEquals("Zm9vZg==//4=", encode("foo".getBytes()) + encode("f".getBytes()) + encode(new byte[]{-1, -2}));
		// Decoding skips the space, the newline and the '*', and accepts "Zm8" without padding,
		// giving "fo".
		assertArrayEquals(new byte[]{-1, -2}, decode(" /\n/4=*"));
		assertEquals("fo", new String(decode("Zm8")));
		// In this test build none of the channel flavor checks is true.
		assertFalse(isGpFlavor() || isAmazonFlavor() || isNaranyaFlavor() || isNaranyaNMarket() || isNaranyaTigo()
				|| isNaranyaClaro() || isNaranyaAlcatel() || isTencentFlavor() || isBaiduFlavor());
	}
}
