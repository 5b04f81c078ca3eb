/*
 * Callback that receives the full response body of a finished HTTP GET.
 */
package com.valvinor.texas.sdk;

public interface ValvinorSdkOrderInterface {
	void HttpGetDataFinish(String data);
}
