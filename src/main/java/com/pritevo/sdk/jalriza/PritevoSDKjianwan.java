/*
 * Bridges a game engine's account, payment, role-report and exit requests to the com.datasdk SDK
 * and sends the results back through CallUnity. Init must run first: it registers the notifier
 * callbacks and then initializes the SDK with channel-supplied product credentials. Login, Pay,
 * Logout, Exit and UpdateRoleData each move to the UI thread before calling the SDK. Most of their
 * outcomes arrive later through the notifiers set in initQkNotifiers, not as return values. Login
 * stores the caller's object name in gameName so the login and switch-account notifiers can pass
 * it to CheckLogin. The activity lifecycle overrides forward each event to the SDK after the base
 * class has handled it.
 */
package com.pritevo.sdk.jalriza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.datasdk.DataSdk;
import com.datasdk.Extend;
import com.datasdk.Payment;
import com.datasdk.Sdk;
import com.datasdk.User;
import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;
import com.datasdk.entity.UserInfo;
import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;
import com.pritevo.sdk.CallBackData;
import com.pritevo.sdk.IPay;
import com.pritevo.sdk.SDKTool;
import com.pritevo.sdk.api.AndroidSDKBase;
import com.pritevo.sdk.api.IAndroidSDK;

import java.util.Dictionary;

import org.json.JSONException;
import org.json.JSONObject;

public class PritevoSDKjianwan extends AndroidSDKBase implements IAndroidSDK {

    /**
     * gameObjectName is handed unchanged to the base class.
     */
    public PritevoSDKjianwan(String gameObjectName) {
        super(gameObjectName);
    }

    /**
     * Set by Login and read by the login and switch-account notifiers when they call CheckLogin;
     * it stays null until Login has run.
     */
    public String gameName;

    @Override
    public void Init(Bundle info) {
        SDKTool.ShowLog("sdk init start");
        // 设置QK SDK回调
        initQkNotifiers();

        // Notifiers are registered above before init, so the InitNotifier is already in place when
        // init reports its result. ProductCode and ProductKey are looked up in the channel
        // parameter map by exact key name.
        String productCode = GetChannelParmeters().get("ProductCode");
        String productKey = GetChannelParmeters().get("ProductKey");
        Sdk.getInstance().init(SDKTool.GetCurrentActivity(), productCode,productKey);
        // The SDK's onCreate is forwarded here, right after init, with the same current activity.
        Sdk.getInstance().onCreate(SDKTool.GetCurrentActivity());
    }

    @Override
    public void Login(String objName) {
        SDKTool.ShowLog("sdk login start");
        // Remembers the caller's object name for CheckLogin in the login notifier; a later Login
        // call overwrites it.
        this.gameName = objName;
        SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // login only starts the flow; success, cancel and failure come back through
                    // the LoginNotifier registered in initQkNotifiers.
                    User.getInstance().login(SDKTool.GetCurrentActivity());
                } catch (Exception e) {
                    // Only an exception thrown synchronously by login reaches here, and it is
                    // reported to the engine as a failed login.
                    SDKTool.ShowLog("sdk login error : " + e);
                    CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                }
            }
        });
    }

    @Override
    public void Pay(String gameName, String chyoAccount, String uid, String cpOrder, String currencyType, String price, String productId, String productName, String productDes, String productUnit, String roleId, String roleName, String roleLv, String logicId, String logicName, String extra) {
        SDKTool.ShowLog("sdk pay start");
        // The base class's StartPay receives every order field plus an IPay callback; the SDK
        // payment starts only when that callback's StartPay is invoked with the order id
        // chyoOrder.
        StartPay(gameName, chyoAccount, uid, cpOrder, currencyType, price, productId, productName, productDes, productUnit, roleId, roleName, roleLv, logicId, logicName, extra, new IPay() {

            @Override
            public void StartPay(final String chyoOrder, final Dictionary<String, String> exQkDics) {

                SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // price must be a decimal string: "6.00" gives 6.0, while a null or
                        // non-numeric price makes Double.parseDouble throw inside this UI-thread
                        // Runnable.
                        double amount = Double.parseDouble(price) ;

                        OrderInfo orderInfo = new OrderInfo();    //用于生成订单的订单详细数据

                        orderInfo.setAmount(amount);                    // 商品的总价格。
                        orderInfo.setCpOrderID(chyoOrder);                 // CP 订单 id
                        // Each order is a single item, so amount is the whole price.
                        orderInfo.setCount(1);                              // 商品个数
                        orderInfo.setExtrasParams(chyoOrder);            // 用来存放 cp 订单的一些自定义信息
                        orderInfo.setGoodsID(productId);                   // 商品 ID
                        orderInfo.setGoodsName(productName);       // 在 SDK 中显示用的商品名字

                        GameRoleInfo gameRoleInfo = new GameRoleInfo();// 随订单提交的角色数据

                        gameRoleInfo.setServerID(logicId);                                      //角色所在服务器 ID
                        gameRoleInfo.setServerName(logicName);                                //角色所在服务器名称
                        gameRoleInfo.setGameRoleName(roleName);                              //角色名
                        gameRoleInfo.setGameRoleLevel(roleLv);                                  //角色等级
                        gameRoleInfo.setGameRoleID(roleId);                                      //角色 ID
                        // The role's VIP level, balance, party name and creation time are sent as
                        // fixed values here; only server, name, level and id come from the
                        // arguments.
                        gameRoleInfo.setVipLevel("1");                                  //vip 等级
                        gameRoleInfo.setGameBalance("0");                              //游戏币 余额
                        gameRoleInfo.setPartyName("无帮派");                                //帮派 名
                        gameRoleInfo.setRoleCreateTime("1473141432");                                //角色 创建 时间

                        // No payment result is reported back to the engine from this method.
                        Payment.getInstance().pay(SDKTool.GetCurrentActivity(), orderInfo, gameRoleInfo);
                    }
                });
            }
        });
    }

    @Override
    public void Logout() {
        SDKTool.ShowLog("sdk logout start");
        // The SDK logout is posted to the UI thread, while the Success callback below is sent at
        // once without waiting for it. The LogoutNotifier also sends a LogoutCallBack Success when
        // the SDK reports success.
        SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().logout(SDKTool.GetCurrentActivity());
            }
        });

        CallUnity(CallBackType.LogoutCallBack, new CallBackData(StateType.Success));
    }

    @Override
    public void Exit() {
        SDKTool.ShowLog("sdk exit start");
        SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // What follows depends on the ExitNotifier: onSDKExit reports success, and
                // onNoExiterProvide shows the game's own confirm dialog.
                Sdk.getInstance().exit(SDKTool.GetCurrentActivity());
            }
        });
    }


    @Override
    public void UpdateRoleData(String sceneType, String accountId, String createRoleTime, String roleId, String roleName, String level, String vip, String logicId, String logicName, String partyName, String extra) {
        SDKTool.ShowLog("sdk update role data start");
        SDKTool.GetCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene type maps to two flags: "createRole" sets isCreateRole, "levelUp" sets
                // isLevelUp, and "enterServer" or any other string leaves both false. A null
                // sceneType throws on equals.
                boolean isCreateRole = false;
                boolean isLevelUp = false;
                if (sceneType.equals("enterServer")) {
                } else if (sceneType.equals("createRole")) {
                    isCreateRole = true;
                } else if (sceneType.equals("levelUp")) {
                    isLevelUp = true;
                }
                SDKTool.ShowLog(logicId + " | " + logicName + " | " + roleName + " | " + roleId);
                // 只上报区服 ID 为数字的角色数据
                boolean isNumberId = true;
                // Integer.parseInt accepts "1001" but rejects "s1", an empty or null string, and
                // values beyond int range such as "3000000000", so roles with those server ids are
                // not reported.
                try {
                    Integer.parseInt(logicId);
                } catch (NumberFormatException e) {
                    isNumberId = false;
                }
                if (isNumberId) {
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(logicId);                         // 角色所在区服 ID
                    gameRoleInfo.setServerName(logicName);                     // 角色所在区服名称
                    gameRoleInfo.setGameRoleName(roleName);               // 角色名
                    gameRoleInfo.setGameRoleLevel(level);                   // 角色等级
                    gameRoleInfo.setGameRoleID(roleId);                        // 角色 ID
                    gameRoleInfo.setVipLevel(vip);                               // vip 等级
                    gameRoleInfo.setGameBalance("0");                         // 游戏币余额
                    gameRoleInfo.setPartyName(partyName);                           // 帮派名
                    gameRoleInfo.setRoleCreateTime(createRoleTime);                          // 角色创建时间
                    // The two flags tell the SDK whether this report is a role creation, a
                    // level-up or neither.
                    User.getInstance().setGameRoleInfo(SDKTool.GetCurrentActivity(), gameRoleInfo, isCreateRole, isLevelUp);
                }
            }
        });
    }


    /**
     * Registers one notifier per SDK event on DataSdk in a single chained call; in this class,
     * login, switch-account and SDK exit outcomes reach the engine from these handlers.
     */
    private void initQkNotifiers() {
        DataSdk.getInstance()
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        SDKTool.ShowLog("SDK初始化成功");
                    }

                    @Override
                    public void onFailed(String msg, String errType) {
                        // An init failure is only logged; no callback is sent to the engine.
                        SDKTool.ShowLog("SDK初始化失败:" + msg);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // CheckLogin receives gameName and this JSON text holding uid, userName,
                        // token and channelId; the result of the check is handled there.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (userInfo != null) {
                                SDKTool.ShowLog("sdk login sucess");
                                jsonObject.put("uid", userInfo.getUID());
                                jsonObject.put("userName", userInfo.getUserName());
                                jsonObject.put("token", userInfo.getToken());
                                jsonObject.put("channelId", Extend.getInstance().getChannelType());
                                CheckLogin(gameName, jsonObject.toString());
                            } else {
                                // A success callback with null user info is treated as a failed
                                // login.
                                SDKTool.ShowLog("sdk login fail, error : userInfo is null");
                                CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                            }
                        } catch (JSONException e) {
                            // A JSONException from building the payload is also reported as a
                            // failed login.
                            SDKTool.ShowLog("sdk login fail, error : " + e.getStackTrace());
                            CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                        }
                    }

                    @Override
                    public void onCancel() {
                        SDKTool.ShowLog("sdk login fail, user cancel");
                        CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        SDKTool.ShowLog("sdk login fail, error: " + message);
                        CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        SDKTool.ShowLog("sdk logout sucess");
                        CallUnity(CallBackType.LogoutCallBack, new CallBackData(StateType.Success));
                    }

                    @Override
                    public void onFailed(String msg, String errType) {
                        // A logout failure is only logged, so this path sends no LogoutCallBack to
                        // the engine.
                        SDKTool.ShowLog("sdk logout fail");
                    }
                }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Switching account reuses the login payload and CheckLogin, so the engine sees
                // the new account as a fresh login; a null user info or JSON error is reported on
                // LoginCallBack.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (userInfo != null) {
                        SDKTool.ShowLog("sdk login sucess");
                        jsonObject.put("uid", userInfo.getUID());
                        jsonObject.put("userName", userInfo.getUserName());
                        jsonObject.put("token", userInfo.getToken());
                        jsonObject.put("channelId", Extend.getInstance().getChannelType());
                        CheckLogin(gameName, jsonObject.toString());
                    } else {
                        SDKTool.ShowLog("sdk login fail, error : userInfo is null");
                        CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                    }
                } catch (JSONException e) {
                    SDKTool.ShowLog("sdk login fail, error : " + e.getStackTrace());
                    CallUnity(CallBackType.LoginCallBack, new CallBackData(StateType.Fail));
                }
            }

            @Override
            public void onFailed(String errMsg, String msgMore) {
                // Switch-account failure and cancel are only logged; no callback is sent to the
                // engine.
                SDKTool.ShowLog("sdk switch account fail, error : " + errMsg);
            }

            @Override
            public void onCancel() {
                SDKTool.ShowLog("sdk switch account fail, error : user cancel");
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSDKExit() {
                SDKTool.ShowLog("sdk exit sucess");
                // Exit success is sent with an empty message.
                CallUnity(CallBackType.ExitCallBack, new CallBackData(StateType.Success, ""));
            }

            @Override
            public void onNoExiterProvide() {
                // When the SDK offers no exit screen, this dialog asks the player instead. "确定"
                // ends the process with System.exit(0) without sending ExitCallBack, and "取消" has
                // no listener, so it only closes the dialog.
                new AlertDialog.Builder(SDKTool.GetCurrentActivity())
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void onStart() {
        // Each lifecycle override lets the base class run first, then passes the same event to the
        // SDK with the current activity.
        super.onStart();
        Sdk.getInstance().onStart(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(SDKTool.GetCurrentActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // For new intents only the intent is forwarded, with no activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data are passed on unchanged.
        Sdk.getInstance().onActivityResult(SDKTool.GetCurrentActivity(), requestCode, resultCode, data);
    }
}
