/*
 * Turns the game's login and pay requests into JSON POSTs to the game server and returns the
 * answers to Unity as callback messages. CheckLogin and StartPay build parallel key and value
 * arrays. post sends them on a new thread and hands the answer to an Answer, which sends Success
 * or Fail to Unity or passes the order to an IPay. The field time is written on that background
 * thread, so it is volatile. The lifecycle methods do nothing here; subclasses override the ones
 * they need.
 */
package com.pritevo.sdk.api;

import android.content.Intent;

import com.pritevo.sdk.CallBackData;
import com.pritevo.sdk.IPay;
import com.pritevo.sdk.SDKTool;
import com.unity3d.player.UnityPlayer;

import java.util.Dictionary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of the channel bridges. The name is both the bridge's key in channel.json and the
 * Unity GameObject that receives its callbacks. Login checks and orders go to the game server at
 * config.json's url, each on a thread of its own.
 */
public abstract class AndroidSDKBase {

	public enum CallBackType {
		LoginCallBack, LogoutCallBack, PayCallBack, ExitCallBack
	}

	public enum StateType {
		Success, Fail
	}

	protected final String name;

	/**
	 * Milliseconds of the last successful login check.
	 */
	protected volatile long time;

	public AndroidSDKBase(String name) {
		this.name = name;
	}

	public void CallUnity(CallBackType type, CallBackData data) {
		// Unity gets the bridge name as the GameObject, the enum name as the method (for example
		// "LoginCallBack") and the JSON text as the argument.
		UnityPlayer.UnitySendMessage(name, type.name(), data.toString());
	}

	public Dictionary<String, String> GetChannelParmeters() {
		return SDKTool.getChannelParameter(name);
	}

	/**
	 * Asks the game server to check a channel login. Its answer goes to the game as LoginCallBack:
	 * Success with the answer, or Fail when the server refuses or gives no answer.
	 */
	public void CheckLogin(String gameName, String loginJson) {
		post("login", new String[] { "gameName", "data" }, new String[] { gameName, loginJson }, new Answer() {
			@Override
			public void on(String result) {
				// Only a state of exactly "Success" counts as a success; any other answer,
				// including none, takes the Fail branch.
				if ("Success".equals(SDKTool.getStringByJosn(result).get("state"))) {
					// Written on the post thread before the callback is sent.
					time = System.currentTimeMillis();
					// The whole server answer becomes msg, so the game receives the server's JSON
					// nested as an escaped string.
					CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Success, result));
				} else {
					CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail, result));
				}
			}
		});
	}

	/**
	 * Creates the game-side order on the game server, then hands its order id and fields to pay.
	 * Without an order id the game gets PayCallBack Fail.
	 */
	public void StartPay(String gameName, String chyoAccount, String uid, String cpOrder, String currencyType,
			String price, String productId, String productName, String productDes, String productUnit, String roleId,
			String roleName, String roleLv, String logicId, String logicName, String extra, final IPay pay) {
		// post pairs keys[i] with values[i], so these two arrays must keep the same length and
		// order.
		String[] keys = { "gameName", "chyoAccount", "uid", "cpOrder", "currencyType", "price", "productId",
				"productName", "productDes", "productUnit", "roleId", "roleName", "roleLv", "logicId", "logicName",
				"extra" };
		String[] values = { gameName, chyoAccount, uid, cpOrder, currencyType, price, productId, productName,
				productDes, productUnit, roleId, roleName, roleLv, logicId, logicName, extra };
		post("order", keys, values, new Answer() {
			@Override
			public void on(String result) {
				Dictionary<String, String> dic = SDKTool.getStringByJosn(result);
				String order = dic.get("orderId");
				// As SDKToolTest checks, null, "" and "null" all count as no order id.
				if (SDKTool.IsResultNull(order)) {
					CallUnity(CallBackType.PayCallBack, new CallBackData(StateType.Fail));
				} else {
					// This runs on the thread that post started, not on the UI thread.
					pay.StartPay(order, dic);
				}
			}
		});
	}

	/**
	 * The callback through which post returns the server's answer text.
	 */
	private interface Answer {
		void on(String result);
	}

	/**
	 * POSTs the action with this channel's name and the given fields to the game server, off the UI
	 * thread, and hands the server's answer ("" when there is none) on.
	 */
	private void post(String action, String[] keys, String[] values, final Answer answer) {
		final JSONObject request = new JSONObject();
		try {
			// action and channel go in first, so a field in keys with either name would replace
			// them.
			request.put("action", action);
			request.put("channel", name);
			for (int i = 0; i < keys.length; i++) {
				request.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			SDKTool.ShowLog(e.getStackTrace(), true);
		}
		// The URL is read on the calling thread, before the request thread starts.
		final String url = SDKTool.getCheckUrl();
		// Each request gets its own thread, so answers to several requests can arrive in any
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				answer.on(SDKTool.sendPost(url, request.toString()));
			}
		}).start();
	}

	/**
	 * The lifecycle and intent hooks below are empty, so a bridge that does not override them
	 * ignores those events.
	 */
	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
