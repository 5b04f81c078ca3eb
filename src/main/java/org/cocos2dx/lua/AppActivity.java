/*
 * Cocos2d-x host activity that creates one SdkInterfaceImpl and forwards every lifecycle callback,
 * new intent, back press and activity result to it, each after the superclass call.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.valvinor.texas.SdkInterfaceImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static AppActivity context = null;
	public SdkInterfaceImpl sdkInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before SdkInterfaceImpl is built, so any code that reads AppActivity.context during
		// initialization gets this activity.
		context = this;
		sdkInterface = new SdkInterfaceImpl();
		sdkInterface.initHandler();
		sdkInterface.initInterface(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkInterface.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkInterface.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdkInterface.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkInterface.onSNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// The default back behavior runs only when the SDK layer returns false.
		if (!sdkInterface.onPressBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is passed on without filtering.
		sdkInterface.activityResultHandler(requestCode, resultCode, data);
	}
}
