/*
 * An immutable row of the product table, built by ProductInfoGenerator from the CSV line's last
 * three fields. The fields are kept as text without parsing, so the price is never checked as a
 * number.
 */
package com.ixvotec.pay;

public class ProductInfo {
	private final String rawProductId;
	private final String priceAmount;
	private final String description;

	public ProductInfo(String rawProductId, String priceAmount, String description) {
		this.rawProductId = rawProductId;
		this.priceAmount = priceAmount;
		this.description = description;
	}

	/** The store's id for the product. */
	public String getRawProductId() {
		return rawProductId;
	}

	/** Whole yuan as text, or "test". */
	public String getPriceAmount() {
		return priceAmount;
	}

	public String getDescription() {
		return description;
	}
}
