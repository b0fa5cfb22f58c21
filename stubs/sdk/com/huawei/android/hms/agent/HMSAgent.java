/*
 * Stand-in for Huawei's HMS agent (sign-in, float window and billing), which is not in this repo.
 * Answers come on the main looper, as from the HMS app. connect answers connected; login answers
 * with Game.player; the float window is kept as state; pay and getOrderDetail answer unpaid unless
 * a test's own call set Pay.payResult / Pay.orderResult.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {
	public static final int SUCCESS = 0;
	public static final int PAY_UNPAID = 30000;
	public static final int ORDER_UNPAID = 30012;
	public static boolean connected = false;
	public static int updateChecks = 0;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void connect(Activity activity, final ConnectHandler handler) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				handler.onConnect(SUCCESS);
			}
		});
	}

	public static void checkUpdate(Activity activity) {
		updateChecks++;
	}

	public static class Game {
		public static GameUserData player = new GameUserData("player-1", "Player", 0, 1);
		public static int loginCount = 0;
		/** The last sign-in's handler: a test tells it of an account change. */
		public static LoginHandler loginHandler;
		public static boolean floatWindowShown = false;

		public static void login(final LoginHandler handler, int forceLogin) {
			loginCount++;
			loginHandler = handler;
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(player != null ? SUCCESS : -1, player);
				}
			});
		}

		public static void showFloatWindow(Activity activity) {
			floatWindowShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatWindowShown = false;
		}
	}

	public static class Pay {
		public static PayReq lastPayReq;
		public static OrderRequest lastOrderRequest;
		public static int payCode = PAY_UNPAID;
		public static PayResultInfo payResult = null;
		public static int orderCode = ORDER_UNPAID;
		public static OrderResult orderResult = null;

		public static void pay(PayReq req, final PayHandler handler) {
			lastPayReq = req;
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(payCode, payResult);
				}
			});
		}

		public static void getOrderDetail(OrderRequest req, final GetOrderHandler handler) {
			lastOrderRequest = req;
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(orderCode, orderResult);
				}
			});
		}
	}
}
