/*
 * Entry point that starts a Google Play purchase of a sku with extra data.
 */
package com.valvinor.texas.interfaces;

public interface ValvinorJSCallGooglePlayInterface {
	void callGoogleIAB(String sku, String extraData);
}
