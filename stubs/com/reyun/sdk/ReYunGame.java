// Stand-in for the ReYun game analytics SDK: each report is logged under the tag "ReYun" instead
// of being sent. isAppOnForeground follows the app's started activities, counted from Init on.
package com.reyun.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReYunGame {

	public enum AccountType { ANONYMOUS }

	public enum Gender { UNKNOWN }

	public enum QuestStatus { a, c, f }

	private static final String TAG = "ReYun";
	private static final Set<Activity> started = new HashSet<Activity>();

	private static void report(String what) {
		Log.i(TAG, what);
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		started.clear();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			started.add(activity);
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityStarted(Activity a) { started.add(a); }
				public void onActivityStopped(Activity a) { started.remove(a); }
				public void onActivityCreated(Activity a, Bundle b) { }
				public void onActivityResumed(Activity a) { }
				public void onActivityPaused(Activity a) { }
				public void onActivitySaveInstanceState(Activity a, Bundle b) { }
				public void onActivityDestroyed(Activity a) { }
			});
		}
		report("init appKey=" + appKey + " channelId=" + channelId);
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
			String serverId, String roleName) {
		report("register accountId=" + accountId + " accountType=" + accountType + " gender=" + gender + " age=" + age
				+ " serverId=" + serverId + " roleName=" + roleName);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
			Gender gender, String age) {
		report("login accountId=" + accountId + " level=" + level + " serverId=" + serverId + " roleName=" + roleName
				+ " gender=" + gender + " age=" + age);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount,
			float virtualCoinAmount, String itemName, int level, int itemAmount) {
		report("payment transactionId=" + transactionId + " paymentType=" + paymentType + " currencyType="
				+ currencyType + " currencyAmount=" + currencyAmount + " virtualCoinAmount=" + virtualCoinAmount
				+ " itemName=" + itemName + " level=" + level + " itemAmount=" + itemAmount);
	}

	public static void setQuest(String questId, QuestStatus status, String type) {
		report("quest questId=" + questId + " status=" + status + " type=" + type);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		report("event name=" + eventName + " extra=" + extra);
	}

	public static void startHeartBeat(Context context) {
		report("heartbeat");
	}

	public static boolean isAppOnForeground() {
		return !started.isEmpty();
	}
}
