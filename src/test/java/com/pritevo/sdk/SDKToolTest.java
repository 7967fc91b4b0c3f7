/*
 * Robolectric tests of SDKTool's helpers after GameHost has launched the app. They cover reading
 * channel.json and config.json from the assets, POSTing to the game server and parsing its JSON,
 * finding the current activity and application, and int preferences. One test stops the server to
 * check the empty answer, then restarts it so later tests still have it.
 */
package com.pritevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import game.GameHost;
import gameserver.GameServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKToolTest {

	@Test
	public void channelSettingsComeFromTheAssets() throws Exception {
		GameHost.launch();
		// The raw channel.json text; getChannelLsit gives its channels array as a list.
		assertEquals("{\"channels\":[\"jianwan\",\"uc\"]}", SDKTool.getChannelString());
		assertEquals(Arrays.asList("jianwan", "uc"), SDKTool.getChannelLsit());
		assertEquals("1204385", SDKTool.getChannelParameter("uc").get("gameId"));
		// An unknown channel gives an empty dictionary, not null.
		assertTrue(SDKTool.getChannelParameter("absent").isEmpty());
		assertEquals("landscape", SDKTool.getConfig("config.json", "screen"));
		// A missing config key gives "" rather than null.
		assertEquals("", SDKTool.getConfig("config.json", "absent"));
		// The check URL points at the local GameServer that GameHost.launch starts.
		assertTrue(SDKTool.getCheckUrl().startsWith("http://127.0.0.1:"));
		assertTrue(SDKTool.Islandscape());
		// ShowLog writes under TBLOG because the config's debug setting is true.
		SDKTool.ShowLog("shown because debug is true");
		assertTrue(GameHost.logs("TBLOG").contains("shown because debug is true"));
	}

	@Test
	public void postsToTheGameServerAndReadsItsJson() throws Exception {
		GameHost.launch();
		// The login data is itself JSON text inside a string field, so it is escaped twice.
		String answer = SDKTool.sendPost(SDKTool.getCheckUrl(), "{\"action\":\"login\",\"data\":\"{\\\"uid\\\":\\\"u1\\\"}\"}");
		assertEquals("Success", SDKTool.getStringByJosn(answer).get("state"));
		assertEquals("u1", SDKTool.getStringByJosn(answer).get("accountId"));
		assertTrue(SDKTool.getStringByJosn("not json").isEmpty());
		assertTrue(SDKTool.IsResultNull(null) && SDKTool.IsResultNull("") && SDKTool.IsResultNull("null"));
		assertFalse(SDKTool.IsResultNull(answer));
		GameServer.stop();
		try {
			// With the server stopped, sendPost gives "".
			assertEquals("", SDKTool.sendPost(SDKTool.getCheckUrl(), "{}"));
		} finally {
			// Restarted at the same URL in finally, so a failed assertion still leaves the server
			// running.
			GameServer.start(SDKTool.getCheckUrl());
		}
	}

	@Test
	public void activityHelpersFindTheGameActivity() throws Exception {
		ActivityController<Activity> app = GameHost.launch();
		assertSame(app.get(), SDKTool.GetCurrentActivity());
		assertSame(app.get(), SDKTool.getNowActivity());
		assertSame(app.get().getApplication(), SDKTool.GetApplication());
	}

	@Test
	public void intPreferencesAreKept() throws Exception {
		GameHost.launch();
		SDKTool.SetPreferencesInt("gold", 42);
		assertEquals(42, SDKTool.GetPreferencesInt("gold"));
		// A key that was never set reads as 0.
		assertEquals(0, SDKTool.GetPreferencesInt("never"));
	}
}
