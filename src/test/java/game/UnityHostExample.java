/*
 * Runs the whole Java side of the game in one pass, in the order the game scripts use. It launches
 * the app, then takes each channel from channel.json through init, login, pay, role data, logout
 * and exit. It then sends the analytics calls and both kinds of notification, and prints what
 * reached Unity, the analytics log and the notification manager. Waits go through GameHost.await,
 * because the bridges answer on other threads or through UI-thread posts.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalviren.pusher.MessageService;
import com.dalviren.pusher.MsgReceiver;
import com.pritevo.sdk.SDKTool;
import com.pritevo.sdk.api.AndroidSDKBase;
import com.pritevo.sdk.api.IAndroidSDK;
import com.pritevo.sdk.jalriza.PritevoSDKjianwan;
import com.pritevo.sdk.uc.PritevoSDKuc;
import com.sdk.trackingio.TrackingIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game scripts' part: starts the app, drives each channel bridge and the other Java
 * classes as the game does, and prints what the game receives. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void playTheGame() throws Exception {
		GameHost.launch();
		String channels = SDKTool.getChannelString();
		System.out.println("channels: " + channels);
		JSONArray names = new JSONObject(channels).getJSONArray("channels");
		for (int i = 0; i < names.length(); i++) {
			String name = names.getString(i);
			// "uc" gets the uc bridge; any other channel name gets the jianwan bridge.
			IAndroidSDK sdk = name.equals("uc") ? new PritevoSDKuc(name) : new PritevoSDKjianwan(name);
			sdk.Init(null);
			sdk.Login("sgjws");
			// Waits for either Success or Fail, since only the callback's name is matched.
			GameHost.await("Unity", name + ".LoginCallBack");
			sdk.Pay("sgjws", "acc1", "u1", "cp1", "CNY", "6", "gem60", "60 gems", "gems", "gem", "r1", "Hero", "12",
					"1001", "S1", "");
			// A PayCallBack is awaited only for uc, whose SDK answers every pay with an event.
			if (name.equals("uc")) {
				GameHost.await("Unity", name + ".PayCallBack");
			}
			// createRoleTime is given as "0".
			sdk.UpdateRoleData("enterServer", "acc1", "0", "r1", "Hero", "12", "1", "1001", "S1", "none", "");
			sdk.Logout();
			GameHost.await("Unity", name + ".LogoutCallBack");
			sdk.Exit();
			// Only uc answers Exit with a callback; the jianwan bridge shows a quit dialog
			// instead.
			if (name.equals("uc")) {
				GameHost.await("Unity", name + ".ExitCallBack");
			}
			((AndroidSDKBase) sdk).onDestroy();
		}
		TrackingIO.Init("appkey", "sgjws");
		TrackingIO.Register("acc1", "1001", "Hero");
		TrackingIO.Login("acc1", "1001", "Hero", 12);
		// Order is only called here; TrackingIOTest does not cover it.
		TrackingIO.Order("o1", "CNY", 6f);
		TrackingIO.Pay("o1", "alipay", "CNY", 6f, 60f, "gem");
		TrackingIO.Quest("q1", 1, "main");
		TrackingIO.TrackEvent("open_shop", "");
		TrackingIO.Exit();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// One notification, due at time 0, for this app's package.
		Intent batch = new Intent().putExtra("title", new String[] { "Energy full" })
				.putExtra("context", new String[] { "Come back and play" }).putExtra("time", new long[] { 0 })
				.putExtra("package", pkg);
		Robolectric.buildService(MessageService.class, batch).create().startCommand(0, 1);
		// Without isUseDND, the boss notification is not held back by the quiet hours.
		new MsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("id", 7)
				.putExtra("title", "Boss").putExtra("content", "The boss is here").putExtra("packageName", pkg));
		System.out.println("what the game received:");
		for (String message : GameHost.logs("Unity")) {
			System.out.println("  " + message);
		}
		System.out.println("analytics reports:");
		for (String message : GameHost.logs("ReYun")) {
			System.out.println("  " + message);
		}
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Lists every notification posted by both paths, by title.
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		}
	}
}
