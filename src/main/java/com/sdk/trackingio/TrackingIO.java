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

	static String accountIdFinal = "";

	static String serverIdFinal = "";

	static String rolenameFinal ="";

	/**
	 * Stays 1 until Login is called; Register does not change it, and Pay reports this value.
	 */
	static int levelFinal =1;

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
		String appKeyFinal = appKey;
		String channelIdFinal = channelId;
		
		System.out.println("InitTrackIo=========channelId:" + channelIdFinal);
		// 初始化init
		ReYunGame.initWithKeyAndChannelId(UnityPlayer.currentActivity, appKeyFinal, channelIdFinal);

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
		
		accountIdFinal = accountId;
		serverIdFinal = serverid;
		rolenameFinal = rolename;
		
		System.out.println("RegisterTrackIo=========accountId:" + accountIdFinal);
		// Account type is always ANONYMOUS, gender UNKNOWN and the age string "UNKNOWN", whatever
		// the caller passes.
		ReYunGame.setRegisterWithAccountID(accountIdFinal, ReYunGame.AccountType.ANONYMOUS.name(), ReYunGame.Gender.UNKNOWN, "UNKNOWN", serverIdFinal, rolenameFinal);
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
		
		accountIdFinal = accountId;
		serverIdFinal = serverid;
		rolenameFinal = rolename;
		levelFinal = level;
		
		System.out.println("LoginTrackIo=========accountId:" + accountIdFinal);
		ReYunGame.setLoginWithAccountID(accountIdFinal, levelFinal, serverIdFinal, rolenameFinal, ReYunGame.Gender.UNKNOWN, "UNKNOWN");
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
		String transactionIdFinal = transactionId;
		String currencyTypeFinal = currencyType;
		float currencyAmountFinal = currencyAmount; 
		
		System.out.println("orderTrackIo=========transactionId:" + transactionIdFinal
				+ "|currencyType"+ currencyTypeFinal + "|currencyAmount:" + currencyAmountFinal);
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
		
		String transactionIdFinal = transactionId;
		String paymentTypeFinal = paymentType;
		String currencyTypeFinal = currencyType;
		float currencyAmountFinal = currencyAmount;
		float diamondAmountFinal = diamondAmount;
		String productNameFinal = productName;
		
		System.out.println("PayTrackIo=========transactionId:" + transactionIdFinal
				+ "|paymentType:" + paymentTypeFinal
				+ "|currencyType:" + currencyTypeFinal
				+ "|currencyAmount:" + currencyAmountFinal
				+ "|diamondAmountFinal:"+ diamondAmountFinal 
				+ "|productNameFinal:"+ productNameFinal
				+"|levelFinal:"+levelFinal);
		
		// Level is levelFinal from the last Login, or 1 if Login was never called in this process.
		ReYunGame.setPayment(transactionIdFinal, paymentTypeFinal, currencyTypeFinal, currencyAmountFinal, diamondAmountFinal, productNameFinal, levelFinal, 1);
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
		String questIdFinal = questId;
		ReYunGame.QuestStatus stateFinal;
		// Mapping: 0 gives a, 1 gives c, and any other value gives f.
		if(state == 0)
			stateFinal = ReYunGame.QuestStatus.a;
		else if(state == 1)
			stateFinal = ReYunGame.QuestStatus.c;
		else
			stateFinal = ReYunGame.QuestStatus.f;
		
		String typeFinal = type;
		System.out.println("QuestTrackIo=========questIdFinal:" + questIdFinal);
		ReYunGame.setQuest(questIdFinal, stateFinal, typeFinal);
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
