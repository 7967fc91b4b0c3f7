package com.sdk.trackingio;

import android.os.Bundle;

import com.reyun.sdk.ReYunGame;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that also exposes static bridge calls to ReYunGame. The static fields keep the
 * last account data, so later calls such as Pay can report it.
 */
public class TrackingIO extends UnityPlayerActivity {

	static String lastAccountId = "";

	static String lastServerId = "";

	static String lastRoleName ="";

	/**
	 * Stays 1 until Login is called; Register does not change it, and Pay reports this value.
	 */
	static int lastLevel =1;

    boolean isActive = true;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
   
	/**
	 * 
	 * @param appKey
	 *            应用Key
	 * @param channelId
	 *            渠道
	 */
	public static void Init(String appKey, String channelId) {
		
		// Uses UnityPlayer.currentActivity, so this must be called after the Unity activity
		// exists.
		System.out.println("InitTrackIo=========channelId:" + channelId);
		// 初始化init
		ReYunGame.initWithKeyAndChannelId(UnityPlayer.currentActivity, appKey, channelId);

	}
    
    /**
	 * 注册
	 * 
	 * @param accountId
	 *            用户ID
	 * @param serverid
	 *            服务器ID
	 * @param rolename
	 *            用户角色名称
	 */
	public static void Register(String accountId,String serverid,String rolename) {
		
		lastAccountId = accountId;
		lastServerId = serverid;
		lastRoleName = rolename;
		
		System.out.println("RegisterTrackIo=========accountId:" + lastAccountId);
		// Account type is always ANONYMOUS, gender UNKNOWN and the age string "UNKNOWN", whatever
		// the caller passes.
		ReYunGame.setRegisterWithAccountID(lastAccountId, ReYunGame.AccountType.ANONYMOUS.name(), ReYunGame.Gender.UNKNOWN, "UNKNOWN", lastServerId, lastRoleName);
	}
	
	/**
	 * 登陆
	 * 
	 * @param accountId
	 *            用户ID
	 * @param serverid
	 *            服务器ID
	 * @param rolename
	 *            用户角色名称
	 * @param level
	 *            用户当前角色等级
	 */
	public static void Login(String accountId,String serverid,String rolename,int level) {
		
		lastAccountId = accountId;
		lastServerId = serverid;
		lastRoleName = rolename;
		lastLevel = level;
		
		System.out.println("LoginTrackIo=========accountId:" + lastAccountId);
		ReYunGame.setLoginWithAccountID(lastAccountId, lastLevel, lastServerId, lastRoleName, ReYunGame.Gender.UNKNOWN, "UNKNOWN");
	}
    
	/**
	 * 游戏内用户点击下单时调用
	 * 
	 * @param transactionId
	 *            订单号
	 * @param currencyType
	 *            充值币种
	 * @param currencyAmount
	 *            充值金额
	 */
	public static void Order(String transactionId,String currencyType,float currencyAmount) {
		
		// Only logs; nothing is sent to ReYunGame here.
		System.out.println("orderTrackIo=========transactionId:" + transactionId
				+ "|currencyType"+ currencyType + "|currencyAmount:" + currencyAmount);
	}
	/**
	 * 充值到账时调用
	 * 
	 * @param transactionId
	 *            订单号
	 * @param paymentType
	 *            充值方式
	 * @param currencyType
	 *            充值币种
	 * @param currencyAmount
	 *            充值金额
	 * @param productName
	 *            虚拟货币单位
	 * @param diamondAmount
	 *            虚拟货币数量
	 */
	public static void Pay(String transactionId,String paymentType,String currencyType,float currencyAmount, float diamondAmount,String productName) {
		
		System.out.println("PayTrackIo=========transactionId:" + transactionId
				+ "|paymentType:" + paymentType
				+ "|currencyType:" + currencyType
				+ "|currencyAmount:" + currencyAmount
				+ "|diamondAmountFinal:"+ diamondAmount 
				+ "|productNameFinal:"+ productName
				+"|levelFinal:"+lastLevel);
		
		// Level is lastLevel from the last Login, or 1 if Login was never called in this process.
		ReYunGame.setPayment(transactionId, paymentType, currencyType, currencyAmount, diamondAmount, productName, lastLevel, 1);
	}
	
	/**
	 * 任务状态信息
	 * 
	 * @param questId
	 *            任务id
	 * @param state
	 *            任务状态（成功失败等）
	 * @param type
	 *            任务细分
	 */
	public static void Quest(String questId,int state,String type) {
		ReYunGame.QuestStatus status;
		// Mapping: 0 gives a, 1 gives c, and any other value gives f.
		if(state == 0)
			status = ReYunGame.QuestStatus.a;
		else if(state == 1)
			status = ReYunGame.QuestStatus.c;
		else
			status = ReYunGame.QuestStatus.f;
		
		System.out.println("QuestTrackIo=========questIdFinal:" + questId);
		ReYunGame.setQuest(questId, status, type);
	}
    
    /**
	 * 跟踪自定义事件
	 * @param eventName
	 *            事件ID，同一个事件标记为同一个name
	 */
	public static void TrackEvent(String eventName, String extra) {	

		System.out.println("TrackEventTrackIo=========eventName:" + eventName);
		// The extra parameter is not forwarded; the event is always sent with null.
		ReYunGame.setEvent(eventName,null);
	}
    
    /**
	 * 退出
	 */
	public static void Exit() {

		// Reports a quest with empty id and type and status f.
		System.out.println("ExitTrackIo=========!");
		//退出设置
		ReYunGame.setQuest("", ReYunGame.QuestStatus.f, "");
	}
	
	
	   @Override
	    protected void onResume() {
	        // 监听程序前后台运行
	        super.onResume();
	        System.out.println("onResumeTrackIo=========isActive:" + isActive);
	        // isActive starts true, so the first resume does not start a heartbeat; one starts
	        // only after onStop saw the app leave the foreground.
	        if (!isActive) {
	        	ReYunGame.startHeartBeat(UnityPlayer.currentActivity);
	            isActive = true;
	        }
	    }

	 @Override
	    protected void onStop() {
	        super.onStop();
	        System.out.println("onStopTrackIo=========isActive:" + isActive);
	        // The flag is cleared only when ReYunGame reports the app is no longer in the
	        // foreground.
	        if (!ReYunGame.isAppOnForeground()) {
	            isActive = false;
	        }
	    }
	
}
