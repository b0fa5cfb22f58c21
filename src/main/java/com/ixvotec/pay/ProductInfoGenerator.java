/*
 * Loads, under the class lock, the CSV rows of one pay type into a static map keyed by productId,
 * and answers lookups from that map. setInfodataFromAsset clears and rebuilds the table, and a
 * later line with the same productId wins. generateProductInfo reloads only when the table is
 * empty, using the last pay type that was set.
 */
package com.ixvotec.pay;

import android.content.Context;
import android.util.Log;

import com.ixvotec.tile2.GameApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The product table, from the asset product_info.csv: one product a line, as
 * "payType,productId,rawProductId,price,description".
 */
public class ProductInfoGenerator {
	private static final String ASSET = "product_info.csv";
	private static final Map<String, ProductInfo> products = new HashMap<String, ProductInfo>();
	/**
	 * The pay type that generateProductInfo reloads with until setInfodataFromAsset is first
	 * called.
	 */
	private static int sPayType = 5;

	public static synchronized void setInfodataFromAsset(Context context, int payType) {
		sPayType = payType;
		products.clear();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// The limit of 5 keeps commas inside the description: the line "5,gem,g1,6,Gems,
				// 60" gives the description "Gems, 60".
				String[] f = line.split(",", 5);
				if (f.length == 5 && f[0].trim().equals(String.valueOf(payType))) {
					products.put(f[1], new ProductInfo(f[2], f[3], f[4]));
				}
			}
		} catch (Exception e) {
			Log.e("ProductInfoGenerator", "product table not loaded: " + e);
		}
	}

	public static synchronized void generateProductInfo() {
		if (products.isEmpty()) {
			setInfodataFromAsset(GameApp.mContext, sPayType);
		}
	}

	public static synchronized ProductInfo getProductInfo(String productId) {
		return products.get(productId);
	}
}
