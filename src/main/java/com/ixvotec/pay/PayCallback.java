/*
 * Told the product and the pay type when an order is sent or when it fails.
 */
package com.ixvotec.pay;

public interface PayCallback {
	void onPayFailed(IProduct product, int payType);

	void onSendOrderInfo(IProduct product, int payType);
}
