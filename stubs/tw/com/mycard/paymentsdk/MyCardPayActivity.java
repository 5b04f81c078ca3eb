// Stand-in for MyCard's pay screen: no payment is made here, so it ends unpaid (RESULT_CANCELED).
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.os.Bundle;

public class MyCardPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
