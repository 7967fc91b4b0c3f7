// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
// Login signs in a guest with a generated uid and token; a login while signed in switches to a
// new guest account; login before a successful init fails.
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.UserInfo;

import java.util.UUID;

public class User {

	private static final User instance = new User();

	UserInfo user;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		DataSdk notifiers = DataSdk.getInstance();
		if (!Sdk.getInstance().inited) {
			notifiers.loginNotifier.onFailed("sdk not initialized", "login");
			return;
		}
		boolean switching = user != null;
		String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		user = new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString());
		Log.i(Sdk.TAG, (switching ? "switch account uid=" : "login uid=") + uid);
		if (switching) {
			notifiers.switchAccountNotifier.onSuccess(user);
		} else {
			notifiers.loginNotifier.onSuccess(user);
		}
	}

	public void logout(Activity activity) {
		Log.i(Sdk.TAG, "logout");
		user = null;
		DataSdk.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean createRole, boolean levelUp) {
		Log.i(Sdk.TAG, "role " + role + " createRole=" + createRole + " levelUp=" + levelUp);
	}
}
