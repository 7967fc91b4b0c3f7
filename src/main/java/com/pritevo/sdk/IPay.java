package com.pritevo.sdk;

import java.util.Dictionary;

/**
 * Hands the game server's order to a channel bridge, which then starts the channel's own payment.
 */
public interface IPay {

	/**
	 * @param chyoOrder the order id that the game server gave
	 * @param dic       every field of the game server's answer
	 */
	void StartPay(String chyoOrder, Dictionary<String, String> dic);
}
