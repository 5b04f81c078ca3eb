/*
 * Runs HTTP GET requests on a new background thread and passes the response body to a callback on
 * the main thread. Both public request methods are plain wrappers around httpGet, and ValvinorInit
 * only logs the package name.
 */
package com.valvinor.texas.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ValvinorThirdSdk {
	public static void ValvinorInit(Context context) {
		Log.e("process", "ValvinorInit " + context.getPackageName());
	}

	public static void ValvinorHttpRequsetOrderid(String url, ValvinorSdkOrderInterface callback) {
		httpGet(url, callback);
	}

	public static void ValvinorHttpRequsetString(String url, ValvinorSdkOrderInterface callback) {
		httpGet(url, callback);
	}

	static void httpGet(final String url, final ValvinorSdkOrderInterface callback) {
		// Bound to the main looper, so the post below runs the callback on the UI thread whichever
		// thread called httpGet.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					StringBuilder body = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					// Lines are joined without their line breaks, so a reply of "a\nb" reaches the
					// callback as "ab".
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						body.append(line);
					}
					reader.close();
					final String data = body.toString();
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.HttpGetDataFinish(data);
						}
					});
				} catch (Exception e) {
					// On any failure, including HTTP error statuses that make getInputStream
					// throw, the callback is never called.
					Log.e("process", "http get failed " + url + " " + e);
				}
			}
		}).start();
	}
}
