/*
 * Robolectric tests of the jianwan channel bridge. Each test launches the game, builds the bridge
 * under the name "jianwan" and calls Init. It then drives one game call and waits, through
 * GameHost.await, for what the channel SDK logs under DataSdk and what Unity receives. Login and
 * pay go through the local game server, so refused data shows up as a Fail callback.
 */
package com.pritevo.sdk.jalriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import game.GameHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PritevoSDKjianwanTest {

	/**
	 * Only prefixes of CallBackData's JSON, because the msg field after state varies.
	 */
	private static final String SUCCESS = "{\"state\":\"Success\"";
	private static final String FAIL = "{\"state\":\"Fail\"";

	private PritevoSDKjianwan sdk;

	@Before
	public void startGame() throws Exception {
		GameHost.launch();
		// The name is both the channel.json key that supplies the keys and the Unity object in the
		// callbacks.
		sdk = new PritevoSDKjianwan("jianwan");
		sdk.Init(null);
	}

	private void pay(String price) {
		sdk.Pay("sgjws", "acc", "u1", "cp1", "CNY", price, "gem60", "60 gems", "gems", "gem", "r1", "Hero", "12",
				"1001", "S1", "");
	}

	private void updateRole(String sceneType, String serverId) {
		sdk.UpdateRoleData(sceneType, "acc", "1500000000", "r1", "Hero", "12", "3", serverId, "S1", "guild", "");
	}

	@Test
	public void initSetsNotifiersAndInitsWithTheChannelKeys() throws Exception {
		// Init logs two DataSdk messages; later tests skip these first two entries with subList(2,
		// ...).
		assertEquals(Arrays.asList("init productCode=60831297 productKey=4f2a9c6e1b7d4e08", "onCreate"),
				GameHost.logs("DataSdk"));
		assertTrue(GameHost.logs("TBLOG").contains("SDK初始化成功"));
	}

	@Test
	public void loginAndSwitchAccountAreCheckedByTheGameServer() throws Exception {
		sdk.Login("sgjws");
		// await returns the whole message, so the uid is what follows the prefix.
		String uid = GameHost.await("DataSdk", "login uid=").substring("login uid=".length());
		GameHost.await("Unity", "jianwan.LoginCallBack " + SUCCESS);
		// The game server's answer is nested as escaped JSON inside the callback's msg.
		assertTrue(GameHost.await("Unity", uid).contains("\\\"gameName\\\":\\\"sgjws\\\""));
		// A second Login while logged in is logged by the SDK as a switch of account.
		sdk.Login("sgjws");
		String newUid = GameHost.await("DataSdk", "switch account uid=").substring("switch account uid=".length());
		GameHost.await("Unity", newUid);
	}

	@Test
	public void loginFailsWhenTheChannelHasNoKeys() throws Exception {
		// "nochannel" has no entry in channel.json, so there are no keys and login fails.
		PritevoSDKjianwan unknown = new PritevoSDKjianwan("nochannel");
		unknown.Init(null);
		unknown.Login("sgjws");
		GameHost.await("Unity", "nochannel.LoginCallBack " + FAIL);
	}

	@Test
	public void loginRefusedByTheGameServerFails() throws Exception {
		// The game server refuses "{}" as login data.
		sdk.CheckLogin("sgjws", "{}");
		GameHost.await("Unity", "jianwan.LoginCallBack " + FAIL);
	}

	@Test
	public void payCreatesTheGameOrderThenPaysItWithTheSdk() throws Exception {
		pay("6");
		// The SDK's cpOrderID is the order id the game server created, which starts with SO.
		String order = GameHost.await("DataSdk", "pay unpaid amount=6.0 cpOrderID=SO");
		String id = order.split("cpOrderID=")[1].split(" ")[0];
		// The same order id comes back as extrasParams.
		assertTrue(order.contains("count=1 extrasParams=" + id + " goodsID=gem60 goodsName=60 gems"));
		assertTrue(order.contains("serverID=1001 serverName=S1 gameRoleName=Hero gameRoleLevel=12 gameRoleID=r1"));
	}

	@Test
	public void payRefusedByTheGameServerFails() throws Exception {
		// The game server creates no order for a price of 0, so the bridge answers Fail.
		pay("0");
		GameHost.await("Unity", "jianwan.PayCallBack " + FAIL);
	}

	@Test
	public void logoutAnswersSuccess() throws Exception {
		sdk.Logout();
		GameHost.await("Unity", "jianwan.LogoutCallBack " + SUCCESS);
	}

	@Test
	public void exitWithoutSdkExitUiShowsTheQuitDialog() throws Exception {
		sdk.Exit();
		GameHost.await("DataSdk", "exit");
		// Without the SDK's own exit UI, the bridge shows an Android quit dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void roleDataGoesToTheSdkOnlyForANumericServerId() throws Exception {
		// "1001" is numeric and reaches the SDK, while "s1" does not, so only one role line
		// follows the two init logs.
		updateRole("createRole", "1001");
		updateRole("levelUp", "s1");
		assertEquals(Arrays.asList("role serverID=1001 serverName=S1 gameRoleName=Hero gameRoleLevel=12 gameRoleID=r1 "
				+ "vipLevel=3 gameBalance=0 partyName=guild roleCreateTime=1500000000 createRole=true levelUp=false"),
				GameHost.logs("DataSdk").subList(2, GameHost.logs("DataSdk").size()));
	}

	@Test
	public void lifecycleCallsAreForwardedToTheSdk() throws Exception {
		sdk.onStart();
		sdk.onRestart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onDestroy();
		sdk.onNewIntent(new Intent("x"));
		sdk.onActivityResult(1, 2, null);
		// Entries 2..7 follow the two init logs in call order.
		assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				GameHost.logs("DataSdk").subList(2, 8));
		assertTrue(GameHost.logs("DataSdk").get(8).startsWith("onNewIntent Intent { act=x"));
		// onActivityResult is logged without its null Intent.
		assertEquals("onActivityResult requestCode=1 resultCode=2", GameHost.logs("DataSdk").get(9));
	}
}
