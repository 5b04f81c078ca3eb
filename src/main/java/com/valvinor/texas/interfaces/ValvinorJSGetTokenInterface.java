/*
 * Single entry point that takes a data URL string.
 */
package com.valvinor.texas.interfaces;

public interface ValvinorJSGetTokenInterface {
	void get_jsp_dataUrl(String url);
}
