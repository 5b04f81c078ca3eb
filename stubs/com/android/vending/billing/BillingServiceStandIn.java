// Stand-in for Google Play's billing service binder: billing is supported, and every buy answer ends unpaid.
package com.android.vending.billing;

import android.os.Bundle;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	public static final int RESULT_USER_CANCELED = 1;

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
		return answer;
	}
}
