/*
 * Robolectric tests of the Facebook login path, from the Lua entry point through the login screen
 * and back to Lua, plus logout and opening the Facebook page. Assertions read Lua bridge calls
 * from the log through Host.lua, so they compare the exact text that each call logged.
 */
package com.facebook.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.facebook.FacebookLoginActivity;
import com.valvinor.texas.SdkInterfaceImpl;
import com.valvinor.texas.adjust.sdk.ValvinorAdjust;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Host;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookInterfacesTest {
	/**
	 * Shared steps: request a login for the given Lua handle, then let the user action act on the
	 * login screen and feed its result back.
	 */
	private void login(AppActivity app, int luaFunction, Host.ScreenAction<FacebookLoginActivity> user) {
		SdkInterfaceImpl.texasThirdPartyLoginHandle(luaFunction);
		// Runs the posted login request so that the login screen has been started for a result
		// before runForResult picks it up.
		shadowOf(Looper.getMainLooper()).idle();
		Host.runForResult(app, FacebookLoginActivity.class, user);
	}

	@Test
	public void signedInUserReachesLuaAndAdjustUntilLogout() throws Exception {
		AppActivity app = Host.start().get();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1ce");
		// Clicks the first view in the login screen's content, which the later assertions show
		// ends in a successful login.
		login(app, 12, screen -> ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick());
		List<String> lua = Host.lua();
		assertTrue(lua.get(0), lua.get(0).startsWith("callLuaFunctionWithString 12 {"));
		JSONObject user = new JSONObject(lua.get(0).substring("callLuaFunctionWithString 12 ".length()));
		// The expected id comes from the ANDROID_ID set above. It is the absolute value of the
		// string's hash, widened to long first, so even a hash of Integer.MIN_VALUE turns
		// positive.
		assertEquals("" + Math.abs((long) "d3v1ce".hashCode()), user.getString("userid"));
		// Only the token length of 36 characters is checked.
		assertEquals(36, user.getString("token").length());
		assertEquals("releaseLuaFunction 12", lua.get(1));
		assertEquals(user.getString("userid"), FacebookInterfaces.FacebookUserid());

		// A logged-in user id lets this login event track both expected tokens.
		ValvinorAdjust.Login_compelet(7);
		assertTrue(Host.adjustEvents().containsAll(List.of("oo08vb", "g0fam7")));
		SdkInterfaceImpl.logout();
		assertNull(FacebookInterfaces.FacebookUserid());
	}

	@Test
	public void cancelledLoginSendsAnEmptyString() throws Exception {
		login(Host.start().get(), 13, screen -> screen.onBackPressed());
		// A cancelled screen still produces exactly one call, carrying an empty string, followed
		// by the release of the handle.
		assertEquals(List.of("callLuaFunctionWithString 13 ", "releaseLuaFunction 13"), Host.lua());
		assertNull(FacebookInterfaces.FacebookUserid());
	}

	@Test
	public void openUrlOpensTheFacebookPage() throws Exception {
		AppActivity app = Host.start().get();
		SdkInterfaceImpl.openUrl();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("www.facebook.com", page.getData().getHost());
	}
}
