/*
 * Keeps a Context so that prepare can initialize the Facebook SDK with it later.
 */
package com.facebook.utils;

import android.content.Context;

import com.facebook.FacebookSdk;

public class FacebookRequests {
	private Context mContext;

	public FacebookRequests(Context context) {
		mContext = context;
	}

	public void prepare() {
		FacebookSdk.sdkInitialize(mContext);
	}
}
