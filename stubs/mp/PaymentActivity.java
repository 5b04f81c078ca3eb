// Stand-in for Fortumo's PaymentActivity: makePayment opens Fortumo's stand-in payment screen.
package mp;

import android.app.Activity;
import android.content.Intent;

public class PaymentActivity extends Activity {
	protected void makePayment(PaymentRequest request) {
		Intent intent = new Intent(this, PaymentScreenActivity.class);
		intent.putExtra("service_id", request.serviceId);
		intent.putExtra("product_name", request.productName);
		startActivity(intent);
	}
}
