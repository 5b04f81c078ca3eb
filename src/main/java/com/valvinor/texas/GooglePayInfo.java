/*
 * Plain holder that pairs a product sku with its extra purchase data.
 */
package com.valvinor.texas;

public class GooglePayInfo {
	public String sku;
	public String extraData;
}
