/*
 * Packs a bridge's result state and message into the JSON text that AndroidSDKBase.CallUnity
 * passes to the game.
 */
package com.pritevo.sdk;

import com.pritevo.sdk.api.AndroidSDKBase.StateType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a bridge tells the game: a state and a message, sent as JSON text.
 */
public class CallBackData {

	private final StateType state;
	private final String msg;

	public CallBackData(StateType state) {
		this(state, "");
	}

	public CallBackData(StateType state, String msg) {
		this.state = state;
		// A null message becomes "", so the JSON always carries a string msg field.
		this.msg = msg == null ? "" : msg;
	}

	/**
	 * {"state":"Success","msg":"..."}
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("state", state.name());
			json.put("msg", msg);
		} catch (JSONException e) {
			// The stack trace is logged and whatever was already put is still returned.
			SDKTool.ShowLog(e.getStackTrace(), true);
		}
		return json.toString();
	}
}
