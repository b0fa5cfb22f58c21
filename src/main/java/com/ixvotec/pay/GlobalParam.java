/*
 * Holds the merchant key as a compile-time string constant.
 */
package com.ixvotec.pay;

public class GlobalParam {
	/** The merchant's RSA private key (Base64 PKCS#8), set for a real build. */
	public static final String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE_KEY";
}
