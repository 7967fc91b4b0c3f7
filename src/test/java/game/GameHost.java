/*
 * Test helper that launches the app the way the device's launcher does, starts the game server,
 * and reads Robolectric's captured log. Tests check results through logs and await: bridges, SDKs
 * and Unity all report by logging under their own tags. Because answers come from background
 * threads and UI-thread posts, await keeps running the main looper until the wanted text appears.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalriza.sgjws.R;
import com.pritevo.sdk.SDKTool;

import gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the device and the game do around the app in the example and the tests. */
public final class GameHost {

	/**
	 * Launches the app's MAIN/LAUNCHER activity as Android does, then starts the game server stand-in.
	 * Robolectric's package manager is told the app's icon, as a device knows it.
	 */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> launch() throws IOException, ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Without an application icon the notifications' large icon would have nothing to show.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
				app.getDrawable(R.drawable.app_icon));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity class is taken from the manifest through the launch intent, not
		// named here.
		Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, as a real launch does.
		ActivityController<Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		// The server listens at the URL the bridges read from config.json, and is started after
		// the activity is up.
		GameServer.start(SDKTool.getCheckUrl());
		return controller;
	}

	/** The messages logged under tag so far. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// ShadowLog keeps every message since the test began, so the list grows with each call.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the UI thread until a message of tag holds text, for 10 s at most, and returns it. */
	public static String await(String tag, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks posted to the UI thread, such as UCGameSdk's events and the bridges'
			// callbacks.
			shadowOf(Looper.getMainLooper()).idle();
			// Messages logged before this call also match, so an earlier step's message can
			// satisfy a later await.
			for (String message : logs(tag)) {
				if (message.contains(text)) {
					return message;
				}
			}
			// The deadline is checked after a scan, so a message that arrives just in time is
			// still found.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + tag + " message with " + text + " in " + logs(tag));
			}
			// The pause gives the bridges' request threads time to answer.
			Thread.sleep(10);
		}
	}
}
