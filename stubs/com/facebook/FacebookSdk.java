// Stand-in for the Facebook SDK's initialization; nothing leaves the machine.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext = null;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return applicationContext != null;
	}
}
