/*
 * Sends an asynchronous GET to the given URL and only logs the reply body once it arrives on the
 * main thread.
 */
package com.valvinor.texas.sdk;

import android.util.Log;

public class HttpGetOrder {
	public static void httpGetOrderid(String url) {
		ValvinorThirdSdk.httpGet(url, new ValvinorSdkOrderInterface() {
			@Override
			public void HttpGetDataFinish(String data) {
				Log.e("process", "httpGetOrderid data=" + data);
			}
		});
	}
}
