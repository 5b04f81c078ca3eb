/*
 * Starts a payment through the mp payment SDK using the product and service values passed in the
 * launching intent, and closes itself once a billing result arrives. onCreate reads the extras,
 * enables payment broadcasts, registers a local receiver for the billing result action, then
 * builds a PaymentRequest and calls makePayment. The inner receiver logs the result extras. On
 * status 2 it adds credit_amount to Wallet and finishes, and statuses 0 and 3 also finish.
 * onDestroy unregisters the receiver.
 */
package com.valvinor.fortumo.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;

import org.renmeto.device.R;

public class ValvinorFortumoPayActivity extends PaymentActivity {


	/**
	 * Set in onCreate to the most recently created instance and reassigned on each creation.
	 */
	public static ValvinorFortumoPayActivity activity;
	private BroadcastReceiver billingReceiver;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	activity=this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and these getString calls would then throw.
		String pyid = bundle.getString("pyid");
		String serviceid = bundle.getString("serviceid");
		String appsecret = bundle.getString("appsecret");
		
		Log.e("process", "serviceid=" + serviceid);
		Log.e("process", "pyid=" + pyid);
		
// The permission string is the same value as Manifest.permission.PAYMENT_BROADCAST_PERMISSION.
MpUtils.enablePaymentBroadcast(this, "com.valvinor.hk.ybt.PAYMENT_BROADCAST_PERMISSION");	
		billingReceiver = new MybillingReceiver(this);
		// The receiver is registered before makePayment, so a listener exists before any result
		// can be broadcast.
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(
						billingReceiver,
						new IntentFilter("Fortumo-Billing-Result"));	
	  		PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
			builder.setService(serviceid,appsecret);
			builder.setDisplayString("good luck ");
			builder.setProductName(pyid);
			builder.setType(0);
			builder.setIcon(R.drawable.ic_launcher);
			
	
			PaymentRequest pr = builder.build();
			// The result does not come back from this call but arrives later through the receiver.
			makePayment(pr);
   }
  
	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate and stops the receiver outliving the
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				billingReceiver);
		super.onDestroy();
	}
  
	/**
	 * This is a non-static inner class, so finish() resolves to the enclosing activity.
	 */
	private class MybillingReceiver extends BroadcastReceiver {

		@SuppressWarnings("unused")
		private Activity parentActivity;

		private MybillingReceiver(Activity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String credit_amount = intent.getStringExtra("credit_amount");
			String credit_name = intent.getStringExtra("credit_name");
			String message_id = intent.getStringExtra("message_id");
			String payment_code = intent.getStringExtra("payment_code");
			String price_amount = intent.getStringExtra("price_amount");
			String price_currency = intent.getStringExtra("price_currency");
			String product_name = intent.getStringExtra("product_name");
			String service_id = intent.getStringExtra("service_id");
			String user_id = intent.getStringExtra("user_id");

			StringBuilder sb = new StringBuilder();
			sb.append(
					String.format("price_amount: %s \nservice_id: %s \n "
							+ "user_id: %s \nproduct_name: %s \nprice_currency: "
							+ "%s \nmessage_id: %s \ncredit_amount: %s \ncredit_name: "
							+ "%s \npayment_code: %s \n", price_amount,
							service_id, user_id, product_name, price_currency,
							message_id, credit_amount, credit_name,
							payment_code));
			Log.e("process", "info_pay =" + sb);

			Bundle res = intent.getExtras();
			// getInt returns 0 when billing_status is absent, so a missing status takes the same
			// branch as a failure.
			int billingStatus = res.getInt("billing_status");
			// 2 = billed, 0 = failed, 3 = pending
			if (billingStatus == 2) {
				
				// This throws NumberFormatException if credit_amount is missing or not an integer;
				// "100" adds 100 credits.
				int coins = Integer.parseInt(  intent.getStringExtra("credit_amount"));
				Wallet.addCredits(context, coins);
			
				finish();
				
				
			} else if (billingStatus == 0) {
      	finish();
			} else if (billingStatus == 3) {
      	// Any status other than 2, 0 or 3 leaves the activity open.
      	finish();
			}

		}
	}
	
	

}
