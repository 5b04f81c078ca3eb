/*
 * Robolectric tests of the web and third-party payment paths. MyCard payment URLs open a payment
 * screen for a result and report paid results to Lua as Base64, keeping the order until
 * removeMycardOrder. Fortumo URLs open a Fortumo activity that adds billed credits to the Wallet
 * preferences. A MOL URL is turned into a logged unpaid answer.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.valvinor.fortumo.pay.ValvinorFortumoPayActivity;
import com.valvinor.molPay.MolSdkPay;

import java.util.Base64;

import mp.PaymentScreenActivity;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.mycard.paymentsdk.MyCardPayActivity;
import tw.com.mycard.paymentsdk.baseLib.Config;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {
	/**
	 * The SandBoxMode parameter is left empty on purpose, to check how an empty value is read.
	 */
	private static final String MYCARD = "http://pay.example/charge?Do=DoMycard&AuthCode=A1&SandBoxMode=";
	private static final String FORTUMO = "http://pay.example/charge?Do=DoFortumo&serviceid=S1&appsecret=&productname=gold";

	@Test
	public void myCardUnpaidWithAnEmptyValueInItsUrl() throws Exception {
		AppActivity app = Host.start().get();
		app.sdkInterface.get_jsp_dataUrl(MYCARD);
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the payment screen without acting on it, so it returns without a paid result.
		MyCardPayActivity screen = Host.runForResult(app, MyCardPayActivity.class, s -> {});
		assertEquals("A1", screen.getIntent().getStringExtra("authCode"));
		// An empty SandBoxMode gives sandbox false; the default of true in the read shows the
		// extra was really set.
		assertFalse(screen.getIntent().getBooleanExtra("sandbox", true));
		assertEquals("Payment invalid!", ShadowToast.getTextOfLatestToast());
		// An unpaid result makes no Lua call at all.
		assertTrue(Host.lua().isEmpty());
	}

	@Test
	public void myCardPaidIsStoredSentResentAndCleared() throws Exception {
		AppActivity app = Host.start().get();
		app.sdkInterface.get_jsp_dataUrl(MYCARD);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult pay = shadowOf(app).getNextStartedActivityForResult();
		// MyCard payments are started with request code 9999.
		assertEquals(9999, pay.requestCode);
		String result = "{\"returnCode\":\"1\",\"payResult\":\"3\"}";
		shadowOf(app).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra(Config.PaySDK_Result, result));
		String sent = "callLuaGlobalFunctionWithString myCard_order_request "
				+ Base64.getEncoder().encodeToString(result.getBytes());
		assertEquals(sent, Host.lua().get(0));

		app.sdkInterface.get_jsp_dataUrl(MYCARD);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A stored paid order blocks a new payment and asks the user instead.
		assertEquals("Orders already exist", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, Host.lua().get(1));
		// Confirming the dialog resends the stored order unchanged and starts no new payment.
		assertEquals(null, shadowOf(app).getNextStartedActivityForResult());

		SdkInterfaceImpl.removeMycardOrder();
		app.sdkInterface.get_jsp_dataUrl(MYCARD);
		shadowOf(Looper.getMainLooper()).idle();
		// After removal, a new payment starts again with the same request code.
		assertEquals(9999, shadowOf(app).getNextStartedActivityForResult().requestCode);
	}

	private ValvinorFortumoPayActivity startFortumo(AppActivity app) {
		app.sdkInterface.get_jsp_dataUrl(FORTUMO);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// The productname URL parameter arrives as the pyid extra.
		assertEquals("gold", started.getStringExtra("pyid"));
		return Robolectric.buildActivity(ValvinorFortumoPayActivity.class, started).setup().get();
	}

	@Test
	public void fortumoUnpaidAddsNoCredits() throws Exception {
		AppActivity app = Host.start().get();
		ValvinorFortumoPayActivity fortumo = startFortumo(app);
		Intent screen = shadowOf(fortumo).getNextStartedActivity();
		// Building the PaymentScreenActivity without any billing result is what leaves the Fortumo
		// activity finishing with nothing paid.
		Robolectric.buildActivity(PaymentScreenActivity.class, screen).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fortumo.isFinishing());
		// Reads the same preferences file and credits key that Wallet.addCredits writes.
		assertEquals(0, app.getSharedPreferences("Wallet", 0).getInt("credits", 0));
	}

	@Test
	public void fortumoBilledAddsItsCredits() throws Exception {
		AppActivity app = Host.start().get();
		ValvinorFortumoPayActivity fortumo = startFortumo(app);
		// A local broadcast that carries billing status 2 and a credit amount of "500".
		Intent billed = new Intent("Fortumo-Billing-Result").putExtra("billing_status", 2)
				.putExtra("credit_amount", "500").putExtra("service_id", "S1").putExtra("product_name", "gold");
		LocalBroadcastManager.getInstance(fortumo).sendBroadcast(billed);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fortumo.isFinishing());
		// The string amount "500" ends up as 500 stored credits.
		assertEquals(500, app.getSharedPreferences("Wallet", 0).getInt("credits", 0));
	}

	@Test
	public void molPaymentAnswersUnpaid() throws Exception {
		AppActivity app = Host.start().get();
		MolSdkPay.getInstance().Mol_splist_url("http://pay.example/mol?referenceId=R9&amount=100&currencyCode=MYR"
				+ "&appCode=C1&appSecret=K1&customerId=U7&isSandbox=1", app);
		String answer = Host.logs("process").stream().filter(m -> m.startsWith("outputBundle==")).findFirst().get();
		// appCode is reported as applicationCode, and isSandbox=1 is reported as testMode=true.
		for (String field : new String[] { "referenceId=R9", "amount=100", "currencyCode=MYR", "customerId=U7",
				"applicationCode=C1", "testMode=true", "paymentStatus=unpaid" }) {
			assertTrue(answer, answer.contains(field));
		}
	}
}
