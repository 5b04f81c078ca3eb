// Stand-in for Fortumo's MpUtils: records that the payment result broadcast is enabled.
package mp;

import android.content.Context;

public class MpUtils {
	static String paymentBroadcastPermission = null;

	public static void enablePaymentBroadcast(Context context, String permission) {
		paymentBroadcastPermission = permission;
	}
}
