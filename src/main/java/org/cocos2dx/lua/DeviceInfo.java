/*
 * Returns the package name of the running AppActivity, so onCreate must already have set
 * AppActivity.context.
 */
package org.cocos2dx.lua;

public class DeviceInfo {
	public static String get_app_id() {
		return AppActivity.context.getPackageName();
	}
}
