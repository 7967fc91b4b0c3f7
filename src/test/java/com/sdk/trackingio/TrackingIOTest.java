/*
 * Robolectric tests of TrackingIO, the game's launcher activity, and of its static reporting
 * calls. Those calls log under the ReYun tag with the game's values mapped to the analytics calls'
 * fields. Values given earlier, such as the level from Login, carry into later reports. A
 * heartbeat starts only when the activity resumes after having been stopped.
 */
package com.sdk.trackingio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pritevo.sdk.jalriza.jalrizaApplication;
import com.unity3d.player.UnityPlayer;

import game.GameHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackingIOTest {

	@Test
	public void appStartsTrackingIOAsTheUnityActivity() throws Exception {
		ActivityController<Activity> app = GameHost.launch();
		// The manifest's application class is jalrizaApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof jalrizaApplication);
		assertTrue(app.get() instanceof TrackingIO);
		// The launched activity is also what Unity's player class holds as current.
		assertSame(app.get(), UnityPlayer.currentActivity);
	}

	@Test
	public void staticsReachReYunWithMappedValues() throws Exception {
		GameHost.launch();
		TrackingIO.Init("key", "ch1");
		TrackingIO.Register("acc", "s1", "Hero");
		TrackingIO.Login("acc", "s1", "Hero", 7);
		// level=7 in the report comes from the earlier Login.
		TrackingIO.Pay("o1", "alipay", "CNY", 6f, 60f, "gem");
		// Quest status 0 gives a, 1 gives c and 9 gives f.
		TrackingIO.Quest("q0", 0, "main");
		TrackingIO.Quest("q1", 1, "main");
		TrackingIO.Quest("q9", 9, "main");
		// The second argument does not reach the report, which shows extra=null.
		TrackingIO.TrackEvent("shop", "ignored");
		// Exit reports a quest with an empty id and type and status f.
		TrackingIO.Exit();
		assertEquals(Arrays.asList("init appKey=key channelId=ch1",
				"register accountId=acc accountType=ANONYMOUS gender=UNKNOWN age=UNKNOWN serverId=s1 roleName=Hero",
				"login accountId=acc level=7 serverId=s1 roleName=Hero gender=UNKNOWN age=UNKNOWN",
				"payment transactionId=o1 paymentType=alipay currencyType=CNY currencyAmount=6.0 "
						+ "virtualCoinAmount=60.0 itemName=gem level=7 itemAmount=1",
				"quest questId=q0 status=a type=main", "quest questId=q1 status=c type=main",
				"quest questId=q9 status=f type=main", "event name=shop extra=null", "quest questId= status=f type="),
				GameHost.logs("ReYun"));
	}

	@Test
	public void heartbeatStartsOnResumeOnlyAfterLeavingTheForeground() throws Exception {
		ActivityController<Activity> app = GameHost.launch();
		TrackingIO.Init("key", "ch1");
		// Pausing and resuming alone starts no heartbeat.
		app.pause().resume();
		assertFalse(GameHost.logs("ReYun").contains("heartbeat"));
		// After stop, restart and start, the resume starts the heartbeat.
		app.pause().stop().restart().start().resume();
		assertTrue(GameHost.logs("ReYun").contains("heartbeat"));
	}
}
