// Stand-in for the Adjust SDK: it sends nothing, and logs each tracked event with its token and revenue.
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

public class Adjust {
	public static final String TAG = "Adjust";

	public static void trackEvent(AdjustEvent event) {
		Log.i(TAG, "trackEvent " + event.token + (event.currency == null ? "" : " " + event.revenue + " " + event.currency));
	}

	public static void appWillOpenUrl(Uri url) {
		Log.i(TAG, "appWillOpenUrl " + url);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}
}
