/*
 * Robolectric tests of the HMS pay agent that PayAgentHolder returns. HMSAgent's static fields
 * record the connection, update checks, logins and the last pay and order-detail requests. They
 * also set the codes and results that the next pay and order query answer with. reset restores a
 * not-connected, logged-in, unpaid state before each test, since those statics outlive a test.
 * Most tests start the game through app(), call pay and read got.
 */
package com.ixvotec.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.HMSAgent.*;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.pay.*;
import com.ixvotec.OrionManager;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiPayTest {
	/**
	 * Callback events in order; tests compare its toString, so two failures read "[failed,
	 * failed]".
	 */
	private final List<String> got = new ArrayList<>();
	private final PayCallback cb = new PayCallback() {
		public void onPayFailed(IProduct p, int t) { got.add("failed"); }
		public void onSendOrderInfo(IProduct p, int t) { got.add("sent " + p.getProductId()); }
	};
	private final PayAgent hw = PayAgentHolder.createInstance().getThirdPartyPay();

	@Before
	public void reset() {
		HMSAgent.connected = false;
		HMSAgent.updateChecks = Game.loginCount = 0;
		// Default player data for logins; payBeforeLoginLogsInAgainAndFails clears it to pay with
		// no player.
		Game.player = new GameUserData("p", "P", 0, 1);
		Game.floatWindowShown = false;
		Pay.lastPayReq = null;
		Pay.payCode = HMSAgent.PAY_UNPAID;
		Pay.orderCode = HMSAgent.ORDER_UNPAID;
		Pay.payResult = null;
		Pay.orderResult = null;
	}

	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	private ActivityController<AppActivity> app() {
		// Closing the GDPR prompt lets setup connect and log in without a dialog click, unlike
		// onCreateLoadsTableConnectsAndLogsIn, which agrees to the dialog itself.
		AppUtil.closeGdpr();
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return c;
	}

	@Test
	public void holderHandsLifecycleToHuaWeiPay() {
		ActivityController<AppActivity> c = app();
		assertTrue(HMSAgent.connected);
		assertTrue(Game.floatWindowShown);
		c.pause();
		assertFalse(Game.floatWindowShown);
	}

	@Test
	public void onCreateLoadsTableConnectsAndLogsIn() {
		ProductInfoGenerator.setInfodataFromAsset(RuntimeEnvironment.getApplication(), 1);
		Robolectric.buildActivity(AppActivity.class).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Agreeing to the dialog is what sets off the connection, the one update check and the one
		// login asserted below.
		idle();
		assertTrue(HMSAgent.connected);
		assertEquals(1, HMSAgent.updateChecks);
		assertEquals(1, Game.loginCount);
		assertEquals("hw_test_item", hw.getByProductId("test_item").getRawProductId());
	}

	@Test
	public void payBuildsReqAndUnpaidFails() {
		app();
		hw.pay("diamond_60", 1, cb);
		// The amount is a two-decimal string (6.00 for diamond_60, 0.01 for test_item), and
		// extReserved joins the user data and the raw product id with a comma.
		assertEquals("6.00", Pay.lastPayReq.amount);
		assertEquals("60钻石", Pay.lastPayReq.productName);
		assertEquals(OrionManager.getInst().getUserData() + ",hw_diamond_60", Pay.lastPayReq.extReserved);
		idle();
		// Running the looper lets the unpaid answer arrive, and it ends in exactly one failed
		// event.
		assertEquals("[failed]", got.toString());
		hw.pay("test_item", 1, cb);
		assertEquals("0.01", Pay.lastPayReq.amount);
	}

	@Test
	public void emptyIdOrNoCallbackFailsAtOnce() {
		app();
		// An empty or null id fails at once, before any looper run; a null callback gets nothing,
		// and none of the three builds a request.
		hw.pay("", 1, cb);
		hw.pay(null, 1, cb);
		assertEquals("[failed, failed]", got.toString());
		hw.pay("diamond_60", 1, null);
		idle();
		assertEquals(2, got.size());
		assertNull(Pay.lastPayReq);
	}

	@Test
	public void payBeforeLoginLogsInAgainAndFails() {
		// With no player, the startup login yields none, so pay logs in a second time and fails at
		// once without building a request.
		Game.player = null;
		app();
		hw.pay("diamond_60", 1, cb);
		assertEquals("[failed]", got.toString());
		assertEquals(2, Game.loginCount);
		assertNull(Pay.lastPayReq);
	}

	@Test
	public void unsureCodesAskOrderDetail() {
		app();
		// For each of these pay codes, the agent asks for order details with the requestId of the
		// pay result; with the order code still unpaid, the callback gets failed.
		for (int c : new int[]{-1005, 30002, 30005}) {
			got.clear();
			Pay.payCode = c;
			(Pay.payResult = new PayResultInfo()).requestId = "r" + c;
			hw.pay("diamond_60", 1, cb);
			idle();
			assertEquals("r" + c, Pay.lastOrderRequest.requestId);
			assertEquals("[failed]", got.toString());
		}
	}

	@Test
	public void unverifiedSuccessFails() {
		app();
		// bad is a made-up signature. A direct success (pay code 0) and a success found through
		// the order query (pay code 30002, order code 0) both carry it, both end in failed, and no
		// order id is stored.
		String bad = Base64.getEncoder().encodeToString(new byte[256]);
		Pay.payCode = 0;
		(Pay.payResult = new PayResultInfo()).sign = bad;
		hw.pay("diamond_60", 1, cb);
		idle();
		Pay.payCode = 30002;
		Pay.orderCode = 0;
		(Pay.orderResult = new OrderResult()).sign = bad;
		hw.pay("diamond_60", 1, cb);
		idle();
		assertEquals("[failed, failed]", got.toString());
		assertNull(PrefsUtil.getString("key_order_id", null));
	}

	@Test
	public void successAnswersWithProductPaid() {
		app();
		hw.pay("no_ads", 1, cb);
		// a verified answer needs Huawei's private key: run its effect
		HuaWeiPay.getInstance().paySuccess("order-1");
		// paySuccess answers the pending pay's callback with sent and its product id, and stores
		// the order id under key_order_id.
		assertEquals("[sent no_ads]", got.toString());
		assertEquals("order-1", PrefsUtil.getString("key_order_id", null));
	}

	@Test
	public void accountChangeMakesNextPayLogIn() {
		app();
		// After an account change the next pay logs in again first, then fails without a request.
		Game.loginHandler.onChange();
		hw.pay("diamond_60", 1, cb);
		assertEquals(2, Game.loginCount);
		assertEquals("[failed]", got.toString());
		assertNull(Pay.lastPayReq);
	}

	@Test
	public void tableEntryAndExit() {
		AppActivity a = app().get();
		// The table entry keeps the price amount as 30, with no decimals, unlike the two-decimal
		// amount that pay builds.
		ProductInfo p = hw.getByProductId("diamond_330");
		assertEquals("hw_diamond_330", p.getRawProductId());
		assertEquals("30", p.getPriceAmount());
		// exitGame finishes the activity it is given.
		hw.exitGame(a);
		assertTrue(a.isFinishing());
	}
}
