// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
package com.datasdk.notifier;

import com.datasdk.entity.UserInfo;

public interface LoginNotifier {

	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String msg, String trace);
}
