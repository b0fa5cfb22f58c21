/* Stand-in for HMS's order detail entity, signed by the pay server. */
package com.huawei.hms.support.api.pay;

public class OrderResult {
	public int returnCode;
	public String orderID;
	public String requestId;
	public String amount;
	public String sign;

	public int getReturnCode() {
		return returnCode;
	}

	public String getRequestId() {
		return requestId;
	}
}
