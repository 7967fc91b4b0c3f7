/*
 * Declares the calls the game makes on every channel bridge. All are void: results reach the game
 * later as Unity callback messages, as AndroidSDKBase sends them.
 */
package com.pritevo.sdk.api;

import android.os.Bundle;

/**
 * The calls the game makes on every channel bridge.
 */
public interface IAndroidSDK {

	/**
	 * The tests pass a null Bundle here.
	 */
	void Init(Bundle info);

	void Login(String gameName);

	void Pay(String gameName, String chyoAccount, String uid, String cpOrder, String currencyType, String price,
			String productId, String productName, String productDes, String productUnit, String roleId, String roleName,
			String roleLv, String logicId, String logicName, String extra);

	void Logout();

	void Exit();

	void UpdateRoleData(String sceneType, String accountId, String createRoleTime, String roleId, String roleName,
			String level, String vip, String logicId, String logicName, String partyName, String extra);
}
