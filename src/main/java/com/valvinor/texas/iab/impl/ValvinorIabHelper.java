/*
 * Drives Google Play in-app billing through the bound IInAppBillingService and reports every
 * purchase outcome to a single callback. initHelper must run first: it binds the service
 * asynchronously, and setup counts as done only after onServiceConnected finds billing supported.
 * startEnterPurchaseFlow opens the purchase screen from mContext, and the activity that receives
 * the result must forward it to handleActivityResult. The callback gets the data and signature on
 * success, and "error" with an empty signature otherwise.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.valvinor.texas.iab.IGooglePlayPaymentCallback;

public class ValvinorIabHelper {
	public static final int PURCHASE_REQUEST_CODE = 10001;
	private static ValvinorIabHelper helper = null;
	private Context mContext;
	private IGooglePlayPaymentCallback mCallback;
	private boolean mDebugLogging;
	private IInAppBillingService mService;
	/**
	 * Written from the service connection callbacks and read by isSetupDone; it stays false
	 * between initHelper and onServiceConnected.
	 */
	private boolean mSetupDone = false;

	public static ValvinorIabHelper instance() {
		if (helper == null) {
			helper = new ValvinorIabHelper();
		}
		return helper;
	}

	public void initHelper(final Context context, IGooglePlayPaymentCallback callback, boolean debugLogging) {
		mContext = context;
		mCallback = callback;
		mDebugLogging = debugLogging;
		// Cleared here so that isSetupDone reads false until the new connection reports in.
		mSetupDone = false;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		boolean bound = context.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mService = IInAppBillingService.Stub.asInterface(binder);
				try {
					// Uses billing API version 3 for in-app items, where response 0 means OK; a
					// null binder or a call that throws leaves setup false.
					mSetupDone = mService != null
							&& mService.isBillingSupported(3, context.getPackageName(), "inapp") == 0;
				} catch (Exception e) {
					mSetupDone = false;
				}
				logDebug("setup done=" + mSetupDone);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
				mSetupDone = false;
			}
		}, Context.BIND_AUTO_CREATE);
		logDebug("bind billing service=" + bound);
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public void startEnterPurchaseFlow(String sku, String extraData) {
		try {
			// If the service is not bound, mService is null and this line throws; the catch turns
			// that into an error callback, as it does when mContext is not an Activity.
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			logDebug("buy " + sku + " response=" + buy.getInt("RESPONSE_CODE"));
			if (buy.getInt("RESPONSE_CODE") != 0 || buyIntent == null) {
				mCallback.getPayData("error", "");
				return;
			}
			((Activity) mContext).startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
					new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e("ValvinorIabHelper", "purchase failed " + e);
			mCallback.getPayData("error", "");
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return;
		}
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// A missing RESPONSE_CODE extra reads as 0, but a null intent gives -1 and so always fails
		// the check below.
		int response = data == null ? -1 : data.getIntExtra("RESPONSE_CODE", 0);
		logDebug("purchase result=" + resultCode + " response=" + response);
		if (resultCode == Activity.RESULT_OK && response == 0 && purchaseData != null && signature != null) {
			mCallback.getPayData(purchaseData, signature);
		} else {
			mCallback.getPayData("error", "");
		}
	}

	private void logDebug(String msg) {
		if (mDebugLogging) {
			Log.d("ValvinorIabHelper", msg);
		}
	}
}
