// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
// Init succeeds for a non-empty product code and key and starts a new session; exit has no exit UI
// of its own, so it calls onNoExiterProvide. Each call is logged under the tag "DataSdk".
package com.datasdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {

	static final String TAG = "DataSdk";
	private static final Sdk instance = new Sdk();

	boolean inited;

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		Log.i(TAG, "init productCode=" + productCode + " productKey=" + productKey);
		inited = productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty();
		User.getInstance().user = null;
		if (inited) {
			DataSdk.getInstance().initNotifier.onSuccess();
		} else {
			DataSdk.getInstance().initNotifier.onFailed("product code or key missing", "init");
		}
	}

	public void exit(Activity activity) {
		Log.i(TAG, "exit");
		DataSdk.getInstance().exitNotifier.onNoExiterProvide();
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}
}
