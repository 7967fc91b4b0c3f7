/*
 * Adapts the UC game SDK to the framework's IAndroidSDK contract. Each public call (Init, Login,
 * Logout, Pay, UpdateRoleData, Exit) posts its work to the current activity's UI thread and calls
 * UCGameSdk.defaultSdk(). Results come back later through the receiver's @Subscribe handlers,
 * which forward them to the game via CallUnity or CheckLogin. Init must run first, because it
 * registers the receiver and starts initialisation, and any call that hits AliNotInitException
 * re-runs ucInit. gameNameString, set by Login, gates every callback to the game, so events that
 * arrive before a login attempt only log.
 */
package com.pritevo.sdk.uc;

import android.os.Bundle;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.pritevo.sdk.CallBackData;
import com.pritevo.sdk.IPay;
import com.pritevo.sdk.SDKTool;
import com.pritevo.sdk.api.AndroidSDKBase;
import com.pritevo.sdk.api.IAndroidSDK;

import java.util.Dictionary;

import org.json.JSONObject;

public class PritevoSDKuc extends AndroidSDKBase implements IAndroidSDK {
	public PritevoSDKuc(String channel) {
		super(channel);
	}
	
	@Override
	public void Init(Bundle savedInstanceState) {
		SDKTool.ShowLog("sdk init start");
		// The receiver is registered before ucInit so that its init success and failure handlers
		// are in place when the initialisation started on the next line reports back.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		ucInit();
		// Records that the receiver was registered; onDestroy unregisters only when this is true.
		mRepeatCreate = true;
	}
	
	private UCOrientation screen() {//设置方向
		// Islandscape returns a Boolean that is unboxed here; true selects landscape, and false
		// selects portrait.
		return SDKTool.Islandscape().booleanValue() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT;
	}

	/**
	 * Builds ParamInfo from the channel's gameId and the current orientation, then passes it under
	 * "gameParams" to initSdk on the UI thread. The outcome arrives as event 1 or 2.
	 */
	private void ucInit() {
		SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String gameId = GetChannelParmeters().get("gameId");
				ParamInfo gameParamInfo = new ParamInfo();
				// The gameId channel parameter has to parse as an int, for example "1234"; the try
				// below covers only initSdk.
				gameParamInfo.setGameId(Integer.parseInt(gameId));
				gameParamInfo.setOrientation(screen());
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("gameParams", gameParamInfo);
				try {
					UCGameSdk.defaultSdk().initSdk(SDKTool.GetCurrentActivity(), sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void Login(String gameName) {
		SDKTool.ShowLog("sdk login start");
		SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(SDKTool.GetCurrentActivity(), null);
					// The game name is stored only when login() returns without throwing. The
					// login result itself arrives later as event 4 or 5, and those handlers need
					// this name to be non-empty.
					gameNameString = gameName;
				} catch (AliLackActivityException e) {
					SDKTool.ShowLog("sdk login error : " + e.getStackTrace());
				} catch (AliNotInitException e) {
					SDKTool.ShowLog("sdk login error : " + e.getStackTrace() + "! please init again");
					// Only initialisation is restarted; the login is not retried, so the game has
					// to call Login again.
					ucInit();
				}
			}
		});
	}
	@Override
	public void Logout() {
		SDKTool.ShowLog("sdk logout start");
		SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().logout(SDKTool.GetCurrentActivity(), null);
				} catch (AliLackActivityException e) {
					SDKTool.ShowLog("sdk logout error : " + e.getStackTrace());
				} catch (AliNotInitException e) {
					SDKTool.ShowLog("sdk logout error : " + e.getStackTrace() + "! please init again");
					ucInit();
				}
			}
		});
	}
	
	@Override
	public void Pay(String gameName, String chyoAccount, String uid, String cpOrder, String currencyType, String price,
			String productId, String productName, String productDes, String productUnit, String roleId, String roleName,
			String roleLv, String logicId, String logicName, String extra) {
		SDKTool.ShowLog("sdk pay start");
		// The base class's StartPay receives an IPay. Its StartPay callback gets a dictionary
		// whose callbackInfo, notifyUrl, amount, cpOrderId, accountId, signType and sign entries
		// are copied into SDKParams for the UC pay call.
		StartPay(gameName, chyoAccount, uid, cpOrder, currencyType, price, productId, productName, productDes,
				productUnit, roleId, roleName, roleLv, logicId, logicName, extra, new IPay() {
					@Override
					public void StartPay(String tborder, Dictionary<String, String> dic) {
						SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SDKParams sdkParams = new SDKParams();
								// The puts have their own try, so an exception leaves sdkParams
								// partly filled, and the pay call below still runs with it.
								try {
									sdkParams.put("callbackInfo", dic.get("callbackInfo"));
									sdkParams.put("notifyUrl", dic.get("notifyUrl"));
									sdkParams.put("amount", dic.get("amount"));
									sdkParams.put("cpOrderId", dic.get("cpOrderId")); // cp 侧的订单id
									sdkParams.put("accountId", dic.get("accountId")); // 用户帐号id
									sdkParams.put("signType", dic.get("signType")); // 签名类型
									sdkParams.put("sign", dic.get("sign")); // 签名串
								} catch (Exception e) {
									SDKTool.ShowLog("sdk pay error : " + e.getStackTrace());
								}
								try {
									UCGameSdk.defaultSdk().pay(SDKTool.GetCurrentActivity(), sdkParams);
								} catch (IllegalArgumentException e) {
									SDKTool.ShowLog("sdk pay error : " + e.getStackTrace());
								} catch (AliLackActivityException e) {
									SDKTool.ShowLog("sdk pay error : " + e.getStackTrace());
								} catch (AliNotInitException e) {
									SDKTool.ShowLog("sdk pay error, please init first again");
									// After re-initialising, the payment is not resubmitted.
									ucInit();
								}
							}
						});
					}
				});
	}
	@Override
	public void UpdateRoleData(String sceneType, String accountId, String createRoleTime, String roleId,
			String roleName, String level, String vip, String logicId, String logicName, String partyName, String extra) {
		SDKTool.ShowLog("sdk update role data start");
		SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKParams params = new SDKParams();
				try {
					params.put("roleId", roleId); // 角色id
					params.put("roleName", roleName); // 角色名称
					// If level is not numeric, parseLong throws. Only roleId and roleName are then
					// in params, and submitRoleData still runs.
					params.put("roleLevel", Long.parseLong(level)); // 角色等级
					// Role creation time is sent in seconds. "" or "0" falls back to time / 1000;
					// for example, time 1700000000123 gives 1700000000. Any other value is parsed
					// and sent as given.
					params.put("roleCTime",
							(createRoleTime.equals("") || createRoleTime.equals("0")) ? time / 1000 : Long
									.parseLong(createRoleTime)); // 创角色时间，单位是s
				// 区分游戏服务器代码
					params.put("zoneId", logicId);
				// 角色所在游戏区域名称
					params.put("zoneName", logicName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					UCGameSdk.defaultSdk().submitRoleData(SDKTool.GetCurrentActivity(), params);
				} catch (IllegalArgumentException e) {
					SDKTool.ShowLog("sdk update role data error : " + e.getStackTrace());
				} catch (AliNotInitException e) {
					SDKTool.ShowLog("sdk exit error : " + e.getStackTrace() + "! please init again");
					// Role data is not resent after initialisation restarts.
					ucInit();
				} catch (AliLackActivityException e) {
					SDKTool.ShowLog("sdk update role data error : " + e.getStackTrace());
				}
			}
		});
	}
	

	
	@Override
	public void Exit() {
		SDKTool.ShowLog("sdk exit start");
		SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(SDKTool.GetCurrentActivity(),null);
				} catch (AliLackActivityException e) {
					SDKTool.ShowLog("sdk exit error : " + e.getStackTrace());
				} catch (AliNotInitException e) {
					SDKTool.ShowLog("sdk exit error : " + e.getStackTrace() + "! please init again");
					ucInit();
				}
			}
		});
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips unregistering when Init never ran, since the receiver was then never registered.
		if (mRepeatCreate) {
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		}
	}

	public boolean mRepeatCreate = false;
	String gameNameString = "";
	/**
	 * Empty until a Login call has reached the UC login without an exception.
	 */
	private boolean GameNameNotEmpty() {
		return !"".equals(gameNameString);
	}
	
	SDKEventReceiver receiver = new SDKEventReceiver() {
				
		@Subscribe(event = 1)
		private void onInitSucc() {
			SDKTool.ShowLog("sdk init sucess");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			SDKTool.ShowLog("sdk init fail");
			// Every failure event starts another initialisation, with no limit on retries.
			ucInit();
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			SDKTool.ShowLog("sdk login sucess");
			if (GameNameNotEmpty()) {
				JSONObject msg = new JSONObject();
				try {
					// The session id is wrapped as a JSON object with a single "sid" field and
					// handed, with the stored game name, to CheckLogin.
					msg.put("sid", sid);
					CheckLogin(gameNameString,msg.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			SDKTool.ShowLog("sdk login fail");
			// The toast is shown even before any Login call; only the Fail callback to the game
			// depends on the stored name.
			showMessage("登录失败，请重新登录");
			if (GameNameNotEmpty()) {
				CallBackData data = new CallBackData(AndroidSDKBase.StateType.Fail);
				CallUnity(CallBackType.LoginCallBack, data);
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			SDKTool.ShowLog("sdk logout sucess");
			if (GameNameNotEmpty()) {
				CallBackData data = new CallBackData(AndroidSDKBase.StateType.Success);
				CallUnity(CallBackType.LogoutCallBack, data);
			}
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			SDKTool.ShowLog("sdk logout fail");
			if (GameNameNotEmpty()) {
				CallBackData data = new CallBackData(AndroidSDKBase.StateType.Fail);
				CallUnity(CallBackType.LogoutCallBack, data);
			}
		}

		// Exit confirmation is reported to the game as ExitCallBack with Success.
		@Subscribe(event = 15)
		private void onExit(String desc) {
			SDKTool.ShowLog("sdk exit sucess");
			if (GameNameNotEmpty()) {
				CallBackData data = new CallBackData(AndroidSDKBase.StateType.Success);
				CallUnity(CallBackType.ExitCallBack, data);
			}

		}

		// A cancelled exit only logs, so the game receives no ExitCallBack.
		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			SDKTool.ShowLog("sdk exit cancel");
		}

		// Event 7 (order created) is reported to the game as a PayCallBack with Success. A null
		// orderInfo sends nothing.
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (GameNameNotEmpty()) {
				if (null != orderInfo) {
					SDKTool.ShowLog("sdk pay sucess");
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
					sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
					sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
					sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
					CallBackData data = new CallBackData(AndroidSDKBase.StateType.Success);
					CallUnity(CallBackType.PayCallBack, data);
				}
			}
		}

		// Event 8, when the user leaves payment, is reported as a PayCallBack with Fail, but only
		// when orderInfo is not null.
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			SDKTool.ShowLog("sdk pay fail");
			if (GameNameNotEmpty()) {
				if (null != orderInfo) {
					StringBuilder sb = new StringBuilder();
					sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
					sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
					sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
					sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
					CallUnity(CallBackType.PayCallBack, new CallBackData(AndroidSDKBase.StateType.Fail));
				}
			}
		}
	};
	
	private void showMessage(String message) {
		// Uses the current activity's application context for a long toast.
		Toast.makeText(SDKTool.GetCurrentActivity().getApplicationContext(), message,
		 Toast.LENGTH_LONG).show();
	}

}
