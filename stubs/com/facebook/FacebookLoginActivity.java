// Stand-in for Facebook's login screen: "Log in" signs in the device's one local user with a fresh token; back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import java.util.UUID;

public class FacebookLoginActivity extends Activity {
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_TOKEN = "access_token";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button login = new Button(this);
		login.setText("Log in");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				Intent result = new Intent();
				// The user id and token are made on the device here, while Facebook's real login
				// gets both from its servers.
				result.putExtra(EXTRA_USER_ID, "" + Math.abs((long) String.valueOf(deviceId).hashCode()));
				result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		setContentView(login);
	}
}
