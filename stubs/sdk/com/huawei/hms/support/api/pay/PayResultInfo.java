/* Stand-in for HMS's pay result entity, signed by the pay server. */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public String orderID;
	public String requestId;
	public String amount;
	public String sign;

	public String getOrderID() {
		return orderID;
	}

	public String getRequestId() {
		return requestId;
	}
}
