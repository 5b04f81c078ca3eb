// Stand-in for Fortumo's payment screen: nothing is billed here, so it reports billing_status 0 once the broadcast is enabled.
package mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class PaymentScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MpUtils.paymentBroadcastPermission != null) {
			Intent result = new Intent("Fortumo-Billing-Result");
			result.putExtra("billing_status", 0);
			result.putExtra("service_id", getIntent().getStringExtra("service_id"));
			result.putExtra("product_name", getIntent().getStringExtra("product_name"));
			LocalBroadcastManager.getInstance(this).sendBroadcast(result);
		}
		finish();
	}
}
