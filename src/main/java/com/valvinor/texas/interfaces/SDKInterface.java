/*
 * Lifecycle and result hooks that AppActivity forwards to; onPressBack returns true when it has
 * handled the back press, and the activity then skips its own default handling.
 */
package com.valvinor.texas.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface SDKInterface {
	void initInterface(Activity context);

	void onStart(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onStop(Activity context);

	void onDestroy(Activity context);

	void onSNewIntent(Intent intent);

	boolean onPressBack();

	void activityResultHandler(int requestCode, int resultCode, Intent data);
}
