/*
 * Robolectric tests of the Google Play order path: the Lua order request, the order-id fetch from
 * the test GameServer, the Play purchase, the report back to Lua and Adjust, and the saved order
 * that blocks new purchases until it is repaired or cleared. Each test installs a billing binder
 * through Host.start, or none, to steer how far the flow gets.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Host;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
	private static final String ORDER_URL = "http://game.example/pkpoker/mobile/api.php?c=order";

	/**
	 * Extends the default binder that Host.start installs. It records the sku and payload it is
	 * asked for and answers with response 0 and a real PendingIntent, so the purchase screen is
	 * actually launched.
	 */
	static class PlayThatSells extends BillingServiceStandIn {
		String sku;
		String payload;

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			this.sku = sku;
			this.payload = payload;
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(AppActivity.context, 0,
					new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}
	}

	@Test
	public void orderFromLuaEndsUnpaidWithTheStandIn() throws Exception {
		Host.start();
		// With the default binder the order ends unpaid. The test checks for a toast, a Lua
		// androidClosePayLimit call and no saved order to repair.
		SdkInterfaceImpl.androidOrderHandler("", ORDER_URL, "23", 1999, "chips", 1, 42);
		Host.waitFor(() -> Host.lua().contains("callLuaGlobalFunctionWithString androidClosePayLimit "));
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppActivity.context.sdkInterface.checkRepairOrder());
	}

	@Test
	public void paidOrderIsSavedReportedSentAndRepaired() throws Exception {
		PlayThatSells play = new PlayThatSells();
		AppActivity app = Host.start(play).get();
		SdkInterfaceImpl.submitdata("ann", 42, 3);
		SdkInterfaceImpl.androidOrderHandler("", ORDER_URL, "23", 1999, "chips", 1, 42);
		Host.waitFor(() -> play.sku != null);
		// Product id "23" is mapped to sku "chip_4".
		assertEquals("chip_4", play.sku);
		// The payload carries the user id 42 from submitdata and the order id 1 that the server
		// returned, plus a nonce that may be negative.
		assertTrue(play.payload, play.payload.matches("uid=42&orderid=1&nonce=-?\\d+&notificationId=com.valvinor.hk.ybt"));
		// Matches ValvinorIabHelper.PURCHASE_REQUEST_CODE, so the result below is routed back to
		// that helper.
		assertEquals(10001, shadowOf(app).getLastIntentSenderRequest().requestCode);

		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbg==");
		shadowOf(app).callOnActivityResult(10001, Activity.RESULT_OK, paid);
		String sent = "callLuaGlobalFunctionWithString google_play_order_request "
				+ new JSONObject().put("data", "{\"orderId\":\"1\"}").put("sign", "c2lnbg==");
		// The purchase data and signature reach Lua as a JSON object with data and sign fields.
		assertEquals(sent, Host.lua().get(Host.lua().size() - 1));
		// The price 1999 becomes 19.99 as a float, and widening that float to double prints
		// 19.989999771118164.
		assertTrue(Host.adjustEvents().toString(), Host.adjustEvents().contains("m4eaqr 19.989999771118164 USD"));
		assertTrue(Host.adjustEvents().containsAll(java.util.Arrays.asList("k3regp", "lyttyu", "66o8n0")));

		play.sku = null;
		app.sdkInterface.callGoogleIAB("coin_1", "web");
		// While the paid order is still saved, a new purchase does not start; Lua is asked to
		// check repairs instead, with the argument null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(play.sku);
		assertTrue(Host.lua().contains("callLuaGlobalFunctionWithString OrderRepairCheckAndroid null"));

		SdkInterfaceImpl.AndroidOrderRepair();
		// Repair resends exactly the same Lua call as the original report.
		assertEquals(sent, Host.lua().get(Host.lua().size() - 1));
		SdkInterfaceImpl.ClearAndroidOrderRepair();
		assertEquals(0, app.sdkInterface.checkRepairOrder());
		app.sdkInterface.callGoogleIAB("coin_1", "web");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once the saved order is cleared, callGoogleIAB passes its sku and extra data straight
		// through to getBuyIntent.
		assertEquals("coin_1", play.sku);
		assertEquals("web", play.payload);
	}

	@Test
	public void unmappedProductIdAsksForNoOrder() throws Exception {
		Host.start();
		SdkInterfaceImpl.androidOrderHandler("", ORDER_URL, "99", 1999, "chips", 1, 42);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		// An unmapped product id fails at once. The joined log shows that androidClosePayLimit is
		// the only Lua call made.
		assertEquals("callLuaGlobalFunctionWithString androidClosePayLimit ", String.join("|", Host.lua()));
	}

	@Test
	public void orderServerErrorClosesThePayLimit() throws Exception {
		Host.start();
		// Uses the report URL instead of the order URL; the test expects the flow to still close
		// the pay limit.
		SdkInterfaceImpl.androidOrderHandler("", "http://game.example/pkpoker/mobile/api.php?c=report", "23", 1999, "chips", 1, 42);
		Host.waitFor(() -> Host.lua().contains("callLuaGlobalFunctionWithString androidClosePayLimit "));
	}

	@Test
	public void noPurchaseStartsWhileBillingIsNotReady() throws Exception {
		// Passing null installs no billing binder, so setup never completes.
		AppActivity app = Host.start(null).get();
		app.sdkInterface.callGoogleIAB("chip_1", "web");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Google Play payment is not available on this device.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getLastIntentSenderRequest());
	}
}
