/*
 * Turns a URL-encoded, ampersand-separated parameter string into payment fields and starts a
 * payment with MOLPayment. Mol_splist_url decodes the string, picks values by key, switches on
 * test mode when isSandbox is "1", then calls MolPay. MolPay builds the input Bundle and calls
 * pay. The activity passed in is kept in the static TexaActivity, which MolPay uses, so MolPay
 * relies on Mol_splist_url having stored it first.
 */
package com.valvinor.molPay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MolSdkPay {
	private static MolSdkPay molValvinorPay = null;

	/**
	 * The instance is created lazily by the first caller, with no synchronization.
	 */
	public static MolSdkPay getInstance() {
		if (molValvinorPay == null) {
			molValvinorPay = new MolSdkPay();
		}
		return molValvinorPay;
	}

	public static Activity TexaActivity = null;

	public void Mol_splist_url(String url, Activity context) {
		TexaActivity = context;
		String VU_URL = null;

		try {
			// If decoding fails, VU_URL stays null and the split below throws.
			VU_URL = URLDecoder.decode(url, "UTF-8");
			Log.e("process",
					"openWebCharge--url" + URLDecoder.decode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String referenceId = "";
		String amount = "";
		String currencyCode = "";
		String appCode = "";
		String appSecret = "";
		String customerId = "";
		String isSandbox = "";

		String[] urlparm = VU_URL.split("\\&");

		int len = urlparm.length;
		for (int i = 0; i < len; i++) {
			Log.e("process", "vu----onResume--url=" + i + "=="
					+ urlparm[i]);
			// Only the text between the first and second '=' is kept, so "appSecret=ab=c" yields
			// "ab".
			String[] para = urlparm[i].split("=");
			if (para.length > 1) {
				// Keys are matched with contains, not equals, and each check runs on its own, so a
				// later matching pair overwrites an earlier one.
				if (para[0].contains("referenceId")) {
					referenceId = para[1];
				}

				if (para[0].contains("amount")) {
					amount = para[1];
				}
				if (para[0].contains("currencyCode")) {
					currencyCode = para[1];
				}

				if (para[0].contains("appCode")) {
					appCode = para[1];
				}

				if (para[0].contains("appSecret")) {
					appSecret = para[1];
				}

				if (para[0].contains("customerId")) {
					customerId = para[1];
				}

				if (para[0].contains("isSandbox")) {
					isSandbox = para[1];
				}

			}
		}

		Log.e("process", "referenceId=" + referenceId);
		Log.e("process", "amount=" + amount);
		Log.e("process", "currencyCode=" + currencyCode);
		Log.e("process", "appCode=" + appCode);
		Log.e("process", "isSandbox=" + isSandbox);

		// Test mode is only ever turned on here, so any other value leaves the SDK's existing
		// setting in place.
		if (isSandbox.equals("1")) {
			MOLPayment.setTestMode(true);
		}

		MolPay(referenceId, amount, currencyCode, appSecret, appCode, customerId);
	}

	public void MolPay(String referenceId, String amount, String currencyCode,
			String Secret_Key, String Application_Code, String customerId) {
		MOLPayment molPayment = new MOLPayment(TexaActivity, Secret_Key,
				Application_Code);

		Bundle inputBundle = new Bundle();
		inputBundle.putString("referenceId", referenceId);
		/** insert amount **/

		if (!amount.equals("")) {
			// An empty amount is left out of the bundle, and a non-numeric one makes parseLong
			// throw.
			long price = Long.parseLong(amount);
			inputBundle.putLong("amount", price);
		}

		if (!currencyCode.equals("")) {
			inputBundle.putString("currencyCode", currencyCode);
		}

		inputBundle.putString("customerId", customerId);

		try {
			// Exceptions from pay are caught and logged, and the listener only logs the output
			// bundle.
			molPayment.pay(TexaActivity, inputBundle, new PaymentListener() {
				@Override
				public void onBack(int action, Bundle outputBundle) {
					Log.e("process", "outputBundle==" + outputBundle);
				}
			});
		} catch (Exception e) {
			Log.e("process", "outputBundle==" + e.toString());
		}

	}

}
