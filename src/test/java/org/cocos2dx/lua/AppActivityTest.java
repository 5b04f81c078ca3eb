/*
 * Robolectric tests that AppActivity brings up the SDK layer at start and passes lifecycle calls,
 * activity results and back presses to it, plus a few small calls made from Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.valvinor.texas.SdkInterfaceImpl;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startBringsUpTheSdkLayerAndPassesLifecycleAndResultsToIt() throws Exception {
		ActivityController<AppActivity> controller = Host.start();
		AppActivity app = controller.get();
		assertSame(app, AppActivity.context);
		assertTrue(ValvinorIabHelper.instance().isSetupDone());
		assertTrue(FacebookSdk.isInitialized());
		// Startup tracks exactly one Adjust event.
		assertEquals(Arrays.asList("5bj3ub"), Host.adjustEvents());

		controller.pause().resume();
		assertTrue(Host.logs("Adjust").containsAll(Arrays.asList("onPause", "onResume")));

		// A cancelled purchase result with no intent still reaches the billing helper's request
		// code and ends the order as invalid.
		shadowOf(app).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals("Payment invalid", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.lua().contains("callLuaGlobalFunctionWithString androidClosePayLimit "));
		// The cancelled result also leads to a service stop request aimed at the billing package.
		assertEquals("com.android.vending", shadowOf(app).getNextStoppedService().getPackage());

		app.onBackPressed();
		// The SDK layer does not handle the back press, so the activity's default handling
		// finishes it.
		assertTrue(app.isFinishing());
	}

	@Test
	public void smallCallsFromLua() throws Exception {
		AppActivity app = Host.start().get();
		SdkInterfaceImpl.showToast("hello", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Prices come back as strings, and a sku with no known price gives an empty string.
		assertEquals("19.99", app.sdkInterface.get_price("chip_4"));
		assertEquals("", app.sdkInterface.get_price("gold"));
		assertEquals("false", SdkInterfaceImpl.luaPressBack());
	}
}
