// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
// Holds the notifiers that the game's bridge sets.
package com.datasdk;

import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;

public class DataSdk {

	private static final DataSdk instance = new DataSdk();

	InitNotifier initNotifier;
	LoginNotifier loginNotifier;
	LogoutNotifier logoutNotifier;
	SwitchAccountNotifier switchAccountNotifier;
	ExitNotifier exitNotifier;

	public static DataSdk getInstance() {
		return instance;
	}

	public DataSdk setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public DataSdk setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public DataSdk setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public DataSdk setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
		return this;
	}

	public DataSdk setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}
}
