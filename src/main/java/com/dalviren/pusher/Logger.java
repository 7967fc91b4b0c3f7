/*
 * Writes the notification classes' messages to the Android log under one fixed tag, at info or
 * warning level.
 */
package com.dalviren.pusher;

import android.util.Log;

/**
 * Log output of the notification classes.
 */
public class Logger {

	private static final String TAG = "Pusher";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void logW(String msg) {
		Log.w(TAG, msg);
	}
}
