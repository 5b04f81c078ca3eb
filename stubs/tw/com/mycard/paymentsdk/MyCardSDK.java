// Stand-in for the MyCard payment SDK: starts its stand-in pay screen for result with request code 9999.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

public class MyCardSDK {
	public static final int REQUEST_CODE = 9999;
	private final Activity mActivity;

	public MyCardSDK(Activity activity) {
		mActivity = activity;
	}

	public void StartPayActivityForResult(boolean sandbox, String authCode) {
		Intent intent = new Intent(mActivity, MyCardPayActivity.class);
		intent.putExtra("sandbox", sandbox);
		intent.putExtra("authCode", authCode);
		mActivity.startActivityForResult(intent, REQUEST_CODE);
	}
}
