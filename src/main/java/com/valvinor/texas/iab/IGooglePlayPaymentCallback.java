/*
 * Receives a finished purchase's data together with its signature.
 */
package com.valvinor.texas.iab;

public interface IGooglePlayPaymentCallback {
	void getPayData(String data, String sign);
}
