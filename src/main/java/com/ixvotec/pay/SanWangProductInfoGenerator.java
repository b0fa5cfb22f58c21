/*
 * Reloads ProductInfoGenerator's table with the rows of pay type 1, which also makes 1 the type
 * that later reloads use.
 */
package com.ixvotec.pay;

import com.ixvotec.tile2.GameApp;

/**
 * The carriers' SMS pay products, from the same table under their own pay type.
 */
public class SanWangProductInfoGenerator {
	public static final int PAY_TYPE_SMS = 1;

	public static void generateProductInfo() {
		ProductInfoGenerator.setInfodataFromAsset(GameApp.mContext, PAY_TYPE_SMS);
	}
}
