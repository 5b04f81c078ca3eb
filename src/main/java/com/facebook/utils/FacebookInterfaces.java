/*
 * Starts the Facebook login screen and hands its result to a Lua callback on the GL thread. login
 * launches FacebookLoginActivity for a result, and the host activity must pass its
 * onActivityResult arguments to activityResultHandler. That handler keeps the user id in static
 * state, which FacebookUserid reads until logOut clears it. The Lua handle is read from
 * SdkInterfaceImpl.loginLuaFunc when the result arrives, so it must be set before then.
 */
package com.facebook.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookLoginActivity;
import com.valvinor.texas.SdkInterfaceImpl;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class FacebookInterfaces {
	/**
	 * Request code that activityResultHandler matches; results with any other code are ignored.
	 */
	public static final int LOGIN_REQUEST_CODE = 64206;
	private static FacebookInterfaces facebookInterfaces = null;
	private static String userid = null;

	public static FacebookInterfaces shareInterface() {
		if (facebookInterfaces == null) {
			facebookInterfaces = new FacebookInterfaces();
		}
		return facebookInterfaces;
	}

	public static String FacebookUserid() {
		return userid;
	}

	public void login(Activity activity) {
		Log.e("process", "facebook login");
		activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		Log.e("process", "facebook logOut");
		userid = null;
	}

	public void activityResultHandler(int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return;
		}
		// Stays empty on cancel or missing data, so Lua receives an empty string and userid keeps
		// its earlier value.
		String loginData = "";
		if (resultCode == Activity.RESULT_OK && data != null) {
			userid = data.getStringExtra(FacebookLoginActivity.EXTRA_USER_ID);
			JSONObject json = new JSONObject();
			try {
				json.put("userid", userid);
				// With org.json, putting a null value removes the key, so a missing token extra
				// leaves no token field at all.
				json.put("token", data.getStringExtra(FacebookLoginActivity.EXTRA_TOKEN));
			} catch (Exception e) {
				Log.e("process", "" + e.getMessage());
			}
			loginData = json.toString();
		}
		final String luaData = loginData;
		final int luaFunc = SdkInterfaceImpl.loginLuaFunc;
		AppActivity.context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, luaData);
				// The handle is released right after its single call, so each login needs a new
				// one.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}
}
