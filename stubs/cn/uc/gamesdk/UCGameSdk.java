// Stand-in for the UC game SDK, which is not to be had here. It answers each call with an event
// for the registered receivers' @Subscribe(event = N) methods, posted to the UI thread after the
// call returns, as the real SDK answers after its own UI. Billing answers unpaid (event 8) unless a
// test's own call to setPaid says otherwise (event 7). Each call is logged under "UCGameSdk".
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	/** The SDK is initialized once per process: here, per Application. */
	private Application initedFor;
	private boolean paid;
	private int orders;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	/** For tests only: whether the player completes the next payments. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		ParamInfo info = (ParamInfo) params.get("gameParams");
		initedFor = activity.getApplication();
		Log.i(TAG, "initSdk gameId=" + info.getGameId() + " orientation=" + info.getOrientation());
		post(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		String sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		post(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "logout");
		post(13);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		require(params, "amount", "cpOrderId", "accountId", "notifyUrl", "signType", "sign");
		OrderInfo order = new OrderInfo("uc" + (++orders), params.get("amount").toString(), paid ? 1 : 0,
				paid ? "test" : "");
		Log.i(TAG, "pay " + (paid ? "paid " : "unpaid ") + params);
		post(paid ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException,
			AliNotInitException {
		check(activity);
		require(params, "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName");
		Log.i(TAG, "submitRoleData " + params);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		Log.i(TAG, "exit");
		post(15, "exit");
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (activity.getApplication() != initedFor) {
			throw new AliNotInitException();
		}
	}

	private static void require(SDKParams params, String... keys) {
		for (String key : keys) {
			Object value = params.get(key);
			if (value == null || value.toString().isEmpty()) {
				throw new IllegalArgumentException(key + " is required");
			}
		}
	}

	private void post(final int event, final Object... args) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							method.setAccessible(true);
							try {
								method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : args);
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}
