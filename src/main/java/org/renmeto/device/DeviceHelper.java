/*
 * Reads the device's ANDROID_ID secure setting through the context's content resolver.
 */
package org.renmeto.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {
	public static String GetDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
