/*
 * Singleton payment agent that runs in-app purchases through the HMS agent for games. onCreate
 * loads product data and connects the agent; once connected it starts a game login, whose result
 * sets mIsWaitLogin. pay checks that flag before it builds a signed PayReq from the product table
 * and submits it. A payment whose result is unknown goes to check, which queries the order detail
 * with a signed OrderRequest. Every outcome ends in paySuccess or payFail, which report with code
 * 22 to the PayCallback stored by the latest pay call.
 */
package com.ixvotec.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.OrionManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.text.DecimalFormat;
import java.util.Random;

public class HuaWeiPay extends PayAgent {
    private static final String TAG = "HuaWeiPay";
    private Activity mActivity;
    /**
     * Set by every pay call, so a new call replaces the listener of any payment still in progress.
     */
    private PayCallback mPayCallback;
    private int mCount;

    /**
     * True until a login succeeds, and again after a failed login or an account change; pay
     * charges nothing while it is set.
     */
    private boolean mIsWaitLogin = true;

    /**
     * Product id of the latest pay call. The IProduct built in paySuccess reads it only when
     * getProductId is called.
     */
    private String mProductId = null;

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches Holder, under the
     * JVM's class-initialization rules.
     */
    static final class Holder {
        public static final HuaWeiPay INSTANCE = new HuaWeiPay();
    }

    public static HuaWeiPay getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        // Product info is loaded before connecting because pay and getByProductId look products up
        // through ProductInfoGenerator.
        ProductInfoGenerator.setInfodataFromAsset(activity, 5);

        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // rst为HMSAgent的返回码
                Log.d(TAG, "onConnect  rst = " + rst);
                // 检测客户端是否有更新版本
                HMSAgent.checkUpdate(mActivity);
                // 在connect的时候也调用一下登录
                login();
                // Android 6.0及以上需要动态申请电话状态权限
                boolean lacksPermission = isLacksOfPermission(mActivity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                if (lacksPermission) {
                    Log.d("isLacksOfPermission", "true");
                    // The user's answer comes back through the activity's permission result
                    // callback with request code 0x1111.
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);
                }
            }
        });
    }


    private void login() {
        Log.d(TAG, "game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rst, GameUserData data) {
                // rst为返回码，data中包含玩家信息
                if (rst == 0 && data != null) {
                    // Only a success code with player data clears the wait flag, so the next pay
                    // goes straight to the payment request.
                    mIsWaitLogin = false;
                    Log.d(TAG, "game login: onResult: retCode=" + rst + "  user="
                            + data.getDisplayName() + "|" + data.getPlayerId() + "|" + data.getIsAuth() + "|" + data.getPlayerLevel());
                    // Only authenticated players get a sign check, and its result is only logged;
                    // it never changes mIsWaitLogin.
                    if (data.getIsAuth() == 1) {
                        GameLoginSignUtil.checkLoginSign("YOUR_APP_ID", "YOUR_MERCHANT_ID", GlobalParam.PAY_RSA_PRIVATE, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0F+WR1JB2dQjq7fQ/icHhUNQoiBZUVVuZNYnz7rRXu/cjyc2RgfO62UePDdaxwlEqStoTEfMtrz3rPr1FTaUPPsEzvOXxmDaErwEtqbgj5yCWVI162/oPXjKxbYLqSKR+bP0oJN9NgIP10C//gMcRElQx9cHNtJS/dLokCJ9OhAMLSAyBJkf7sfwovRV+gLuv39IWY27PricakG/uBgcaf/c8WbCahh7j5FWJMdEHuYhY1KqcVk5eyhO3Y81LXjUKt/F68zqb7InN2sRdO7F4yFz2+uf/K802EYFERSMC7JigutEjYTxeAKTZ0W4YwaQY1Yu0NnMOi6DOKIr2jJunQIDAQAB", data,
                                new ICheckLoginSignHandler() {
                                    @Override
                                    public void onCheckResult(String retCode, String resultDesc, boolean isCheckSuccess) {
                                        Log.d(TAG, "game login check sign: onResult: retCode=" + retCode + "  resultDesc="
                                                + resultDesc + "  isCheckSuccess=" + isCheckSuccess);
                                    }

                                });
                    }
                } else {
                    mIsWaitLogin = true;
                    Log.d(TAG, "game login: onResult: retCode=" + rst);
                }
            }

            @Override
            public void onChange() {
                Log.d(TAG, "game login: login changed!");
                // 登录账号变了，下次支付前需要重新登录
                mIsWaitLogin = true;
            }

        }, 1);
    }

    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }


    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * A null activity is skipped, so no float-window call is made for it.
     */
    @Override
    public void onPause(Activity activity) {
        // 离开画面时隐藏浮标
        if (activity != null)
            HMSAgent.Game.hideFloatWindow(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {
        // 回到画面时显示浮标
        if (activity != null) {
            HMSAgent.Game.showFloatWindow(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void pay(String productId, int count, PayCallback callback) {
        // The callback is stored before validation so that payFail on bad input still reaches a
        // non-null callback; with a null callback, nothing is reported.
        mPayCallback = callback;
        if (TextUtils.isEmpty(productId) || null == callback || null == mActivity) {
            this.payFail();
            return;
        }

        mProductId = productId;
        // While no login has succeeded, this purchase fails at once and a login is started; the
        // caller must call pay again after the login completes.
        if (mIsWaitLogin) {
            login();
            payFail();
        } else {
            PayReq payReq = createPayReq(ProductInfoGenerator.getProductInfo(productId));
            if (payReq != null)
                HMSAgent.Pay.pay(payReq, new PayHandler() {

                    @Override
                    public void onResult(int rst, PayResultInfo data) {
                        Log.d(TAG, "onResult retCode=" + rst);
                        // A success code alone is not enough: the result must also pass the
                        // signature check. paySuccess receives the request id, not the order id.
                        if (rst == 0 && data != null) {
                            boolean signOk = PaySignUtil.checkSign(data, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0F+WR1JB2dQjq7fQ/icHhUNQoiBZUVVuZNYnz7rRXu/cjyc2RgfO62UePDdaxwlEqStoTEfMtrz3rPr1FTaUPPsEzvOXxmDaErwEtqbgj5yCWVI162/oPXjKxbYLqSKR+bP0oJN9NgIP10C//gMcRElQx9cHNtJS/dLokCJ9OhAMLSAyBJkf7sfwovRV+gLuv39IWY27PricakG/uBgcaf/c8WbCahh7j5FWJMdEHuYhY1KqcVk5eyhO3Y81LXjUKt/F68zqb7InN2sRdO7F4yFz2+uf/K802EYFERSMC7JigutEjYTxeAKTZ0W4YwaQY1Yu0NnMOi6DOKIr2jJunQIDAQAB");
                            Log.d(TAG, "onResult retCode=" + rst
                                    + " getOrderID=" + data.getOrderID()
                                    + " getRequestId=" + data.getRequestId()
                            );
                            if (signOk) {
                                paySuccess(data.getRequestId());
                            } else {
                                payFail();
                            }
                        } else if (rst == -1005 || rst == 30002 || rst == 30005) {
                            // 支付结果未知，查询订单详情
                            if (data != null) {
                                Log.d(TAG, "onResult retCode=" + rst
                                        + "payInfo != null "
                                        + " getOrderID=" + data.getOrderID()
                                        + " getRequestId=" + data.getRequestId());
                                check(data.getRequestId());
                            }
                        } else {
                            // 支付失败
                            payFail();
                        }
                    }
                });
        }
    }

    /**
     * Builds an OrderRequest from the request id, the current time, key type "1" and the merchant
     * id, signs its sign string with PAY_RSA_PRIVATE, and asks for the order detail.
     */
    private void check(String requestId) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setRequestId(requestId);
        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
        orderRequest.setKeyType("1");
        orderRequest.setMerchantId("YOUR_MERCHANT_ID");
        String orderString = PaySignUtil.getStringForSign(orderRequest);
        orderRequest.sign = PaySignUtil.rsaSign(orderString, GlobalParam.PAY_RSA_PRIVATE);
        HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {

            @Override
            public void onResult(int rst, OrderResult data) {
                // A reply counts only when the data's own return code matches rst. Only code 0
                // with a valid signature succeeds; every other code, and every mismatch, fails.
                if (data != null && data.getReturnCode() == rst) {
                    switch (rst) {
                        case 0:
                            // 支付成功
                            if (PaySignUtil.checkSign(data, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0F+WR1JB2dQjq7fQ/icHhUNQoiBZUVVuZNYnz7rRXu/cjyc2RgfO62UePDdaxwlEqStoTEfMtrz3rPr1FTaUPPsEzvOXxmDaErwEtqbgj5yCWVI162/oPXjKxbYLqSKR+bP0oJN9NgIP10C//gMcRElQx9cHNtJS/dLokCJ9OhAMLSAyBJkf7sfwovRV+gLuv39IWY27PricakG/uBgcaf/c8WbCahh7j5FWJMdEHuYhY1KqcVk5eyhO3Y81LXjUKt/F68zqb7InN2sRdO7F4yFz2+uf/K802EYFERSMC7JigutEjYTxeAKTZ0W4YwaQY1Yu0NnMOi6DOKIr2jJunQIDAQAB")) {
                                paySuccess(data.getRequestId());
                            } else {
                                payFail();
                            }
                            break;
                        case 30012:
                        case 30013:
                        case 30002:
                            payFail();
                            break;
                        case 30005:
                            // 支付失败
                            payFail();
                            break;
                        default:
                            payFail();
                            break;
                    }
                } else {
                    // 对当前订单的查询失败
                    payFail();
                }
            }
        });
    }

    private PayReq createPayReq(ProductInfo productInfo) {
        PayReq payReq = new PayReq();
        // The request id is the current millis followed by a random 0 to 999 as text, e.g. 123456
        // and 42 give "12345642", which lowers the chance of two requests sharing an id.
        String time = String.valueOf(System.currentTimeMillis())
                + new Random().nextInt(1000);
        // 测试商品的支付金额为0.01元
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String price = null;
        // A price of "test" charges 0.01. Otherwise the amount is parsed as an integer and shown
        // with two decimals, e.g. "6" becomes "6.00". A non-integer string makes parseInt throw
        // NumberFormatException.
        if (productInfo.getPriceAmount().equals("test")) {
            price = "0.01";
        } else {
            price = decimalFormat.format(Integer.parseInt(productInfo.getPriceAmount()));
        }


        payReq.productName = productInfo.getDescription();
        payReq.productDesc = productInfo.getDescription();
        payReq.merchantId = "YOUR_MERCHANT_ID";
        payReq.applicationID = "YOUR_APP_ID";
        payReq.amount = price;
        payReq.requestId = time;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = "示例工作室";
        payReq.serviceCatalog = "X6";
        // 扩展字段：用户数据和原始商品id，以','分隔
        payReq.extReserved = OrionManager.getInst().getUserData() + "," + productInfo.getRawProductId();
        // The signature is computed last because getStringForSign reads the fields set above;
        // changing a field after this line would leave the signature out of date.
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), GlobalParam.PAY_RSA_PRIVATE);
        return payReq;
    }

    /**
     * Reports failure with a null product and code 22; with no callback stored, it does nothing.
     */
    void payFail() {
        if (mPayCallback != null) {
            Log.d(TAG, "payfail");
            mPayCallback.onPayFailed(null, 22);
        }
    }

    void paySuccess(String orderId) {
        if (mPayCallback != null) {
            // The id is saved before the callback, so it is already stored when the listener
            // reacts.
            OrionManager.getInst().getiPublicMethod().saveOrderId(orderId);
            mPayCallback.onSendOrderInfo(new IProduct() {

                @Override
                public String getProductId() {
                    return mProductId;
                }

            }, 22);
        }

    }

    @Override
    public void exitGame(Activity activity) {
        // Exiting is handed to SanWangPayAgentHolder rather than handled here.
        SanWangPayAgentHolder.exitYd();
    }

    /**
     * 判断是否缺少权限
     *
     * @param context
     * @param permission
     * @return if the permission is missing, return true, else return false
     */
    public static boolean isLacksOfPermission(Context context, String permission) {
        // Before API 23 (M), permissions are granted at install time, so this returns false
        // without asking ContextCompat.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public ProductInfo getByProductId(String productId) {
        return ProductInfoGenerator.getProductInfo(productId);
    }

}
