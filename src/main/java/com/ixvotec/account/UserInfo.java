/*
 * Holds one id, which this class never assigns, so getId returns null.
 */
package com.ixvotec.account;

public class UserInfo {
	private String id;

	public String getId() {
		return id;
	}
}
