/*
 * Robolectric tests of the uc channel bridge against UCGameSdk. UCGameSdk answers each call with
 * an event posted to the UI thread, and GameHost.await runs that thread until the expected log or
 * Unity message appears. login() inits, logs in and waits for the Success callback. Pay stays
 * unpaid unless a test sets the shared SDK to paid, and each test unregisters the bridge in
 * onDestroy.
 */
package com.pritevo.sdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import game.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PritevoSDKucTest {

	private static final String SUCCESS = "{\"state\":\"Success\"";

	private PritevoSDKuc sdk;

	@Before
	public void startGame() throws Exception {
		GameHost.launch();
		// Init is left to each test, so one test can call Login first.
		sdk = new PritevoSDKuc("uc");
	}

	@After
	public void destroy() {
		// Removes the bridge from the single shared UCGameSdk's receivers, as the exit test shows.
		sdk.onDestroy();
	}

	private long login() throws Exception {
		sdk.Init(null);
		sdk.Login("sgjws");
		GameHost.await("Unity", "uc.LoginCallBack " + SUCCESS);
		// Taken after the Success callback, so it bounds the login time from above.
		return System.currentTimeMillis();
	}

	private long count(String tag, String text) {
		return GameHost.logs(tag).stream().filter(m -> m.contains(text)).count();
	}

	@Test
	public void initUsesTheChannelGameIdAndTheConfiguredScreen() throws Exception {
		sdk.Init(null);
		// gameId comes from the uc entry of channel.json and the orientation from config.json's
		// screen.
		GameHost.await("UCGameSdk", "initSdk gameId=1204385 orientation=LANDSCAPE");
		GameHost.await("TBLOG", "sdk init sucess");
	}

	@Test
	public void loginSidIsCheckedByTheGameServer() throws Exception {
		login();
		String sid = GameHost.await("UCGameSdk", "login sid=").substring("login sid=".length());
		// The game server's answer carries the SDK's sid back to the game.
		assertTrue(GameHost.await("Unity", "uc.LoginCallBack " + SUCCESS).contains(sid));
	}

	@Test
	public void loginBeforeInitInitsAgain() throws Exception {
		// A Login before Init starts initSdk again and produces no login sid.
		sdk.Login("sgjws");
		GameHost.await("UCGameSdk", "initSdk gameId=1204385");
		assertEquals(0, count("UCGameSdk", "login sid="));
	}

	@Test
	public void payAnswersFailWhileUnpaidAndSuccessOncePaid() throws Exception {
		login();
		sdk.Pay("sgjws", "acc", "u1", "cp1", "CNY", "6", "gem60", "60 gems", "gems", "gem", "r1", "Hero", "12", "1001",
				"S1", "");
		String pay = GameHost.await("UCGameSdk", "pay unpaid");
		// The price is sent as "6.00", and cpOrder goes to the SDK as callbackInfo.
		assertTrue(pay.contains("amount=6.00") && pay.contains("accountId=u1") && pay.contains("callbackInfo=cp1"));
		// An unpaid order (event 8) ends as Fail.
		GameHost.await("Unity", "uc.PayCallBack {\"state\":\"Fail\"");
		// setPaid changes the shared singleton, so finally resets it for the other tests.
		UCGameSdk.defaultSdk().setPaid(true);
		try {
			sdk.Pay("sgjws", "acc", "u1", "cp2", "CNY", "6", "gem60", "60 gems", "gems", "gem", "r1", "Hero", "12",
					"1001", "S1", "");
			GameHost.await("Unity", "uc.PayCallBack " + SUCCESS);
		} finally {
			UCGameSdk.defaultSdk().setPaid(false);
		}
	}

	@Test
	public void logoutAnswersSuccess() throws Exception {
		login();
		sdk.Logout();
		GameHost.await("Unity", "uc.LogoutCallBack " + SUCCESS);
	}

	@Test
	public void roleDataTakesTheLoginTimeWhenNoCreationTimeIsGiven() throws Exception {
		// Both bounds are in seconds, to match the unit of roleCTime.
		long before = System.currentTimeMillis() / 1000;
		long after = login() / 1000;
		// An empty createRoleTime makes the bridge use the login time instead.
		sdk.UpdateRoleData("levelUp", "acc", "", "r1", "Hero", "12", "3", "1001", "S1", "guild", "");
		sdk.UpdateRoleData("levelUp", "acc", "1500000000", "r1", "Hero", "13", "3", "1001", "S1", "guild", "");
		String first = GameHost.logs("UCGameSdk").get(GameHost.logs("UCGameSdk").size() - 2);
		// The SDKParams map prints as {k=v, ...}, so the value ends at the next comma or closing
		// brace.
		long time = Long.parseLong(first.split("roleCTime=")[1].split("[,}]")[0]);
		assertTrue(first.contains("roleLevel=12") && first.contains("zoneId=1001") && first.contains("zoneName=S1"));
		assertTrue(before <= time && time <= after);
		// A given creation time passes through unchanged.
		GameHost.await("UCGameSdk", "roleCTime=1500000000");
	}

	@Test
	public void exitAnswersUntilOnDestroyUnregisters() throws Exception {
		login();
		sdk.Exit();
		GameHost.await("Unity", "uc.ExitCallBack " + SUCCESS);
		// After onDestroy the bridge no longer receives the SDK's exit event.
		sdk.onDestroy();
		sdk.Exit();
		GameHost.await("UCGameSdk", "exit");
		// Every message contains "", so this only runs the UI thread once, flushing the posted
		// exit event.
		GameHost.await("Unity", "");
		// The SDK saw both exits, but only the first reached Unity.
		assertEquals(2, count("UCGameSdk", "exit"));
		assertEquals(1, count("Unity", "uc.ExitCallBack"));
	}
}
