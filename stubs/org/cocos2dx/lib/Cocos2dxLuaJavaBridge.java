// Stand-in for the Cocos2d-x Lua bridge: there is no Lua state here, so each call is logged with its name and value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
	}

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
	}
}
