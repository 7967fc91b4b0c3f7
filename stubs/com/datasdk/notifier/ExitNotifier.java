// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
package com.datasdk.notifier;

public interface ExitNotifier {

	void onSDKExit();

	void onNoExiterProvide();
}
