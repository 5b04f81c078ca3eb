// Stand-in for the MOL payment SDK: no payment is made here, so pay answers every request unpaid.
package com.mol.payment;

import android.app.Activity;
import android.os.Bundle;

public class MOLPayment {
	public static final int ACTION_CANCELED = 0;
	private static boolean testMode = false;
	private final String mAppCode;

	public MOLPayment(Activity activity, String secretKey, String appCode) {
		mAppCode = appCode;
	}

	public static void setTestMode(boolean test) {
		testMode = test;
	}

	public void pay(Activity activity, Bundle input, PaymentListener listener) {
		Bundle output = new Bundle(input);
		output.putString("applicationCode", mAppCode);
		output.putBoolean("testMode", testMode);
		output.putString("paymentStatus", "unpaid");
		listener.onBack(ACTION_CANCELED, output);
	}
}
