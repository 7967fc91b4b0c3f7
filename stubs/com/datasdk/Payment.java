// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
// Billing is not rebuilt: pay answers unpaid and only logs the order.
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;

public class Payment {

	private static final Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Log.i(Sdk.TAG, "pay unpaid " + order + " role " + role);
	}
}
