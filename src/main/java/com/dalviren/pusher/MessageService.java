/*
 * Posts one status-bar notification per entry of the title, text and time arrays that arrive as
 * extras in the start intent; tapping one opens the launcher activity of the named package.
 * onStartCommand copies the extras into fields, and initNotification walks them in step. The
 * inited flag lets only the first start in a process post anything, and onDestroy clears it before
 * ending the process.
 */
package com.dalviren.pusher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.jalriza.sgjws.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageService extends Service {

	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	/**
	 * Notification IDs count up from 1000, one per posted entry, so entries sit in separate slots
	 * instead of replacing each other.
	 */
	private int messageNotificationID = 1000;

	private NotificationManager messageNotificatioManager = null;
	private List<Notification> messageNotificationList = new ArrayList<Notification>();

	private String[] titles = null;
	private String[] contexts = null;
	private long[] times = null;
	private String packageName = null;

	/**
	 * Once true, later starts still overwrite the arrays and package name but post nothing.
	 */
	private boolean inited = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {

		super.onStartCommand(intent, flag, startId);

		// The three arrays are read with the same index i, so contexts and times must be at least
		// as long as titles.
		titles = intent.getStringArrayExtra("title");
		contexts = intent.getStringArrayExtra("context");
		times = intent.getLongArrayExtra("time");
		packageName = intent.getStringExtra("package");

		initNotification();
		inited = true;
		// The system does not recreate this service after killing it unless new start intents are
		// pending.
		return START_NOT_STICKY;
	}

	private void initNotification() {
		if (!inited) {
			for (int i = 0; i < titles.length; i++) {
				Notification messageNotification = new Notification();
				messageNotification.icon = R.drawable.app_banner;
				messageNotification.defaults = Notification.DEFAULT_SOUND;
				messageNotification.tickerText = contexts[i];
				// times[i] is an offset in milliseconds from now and only sets the displayed
				// timestamp; for example, 60000 shows a time one minute ahead, while notify below
				// still posts immediately.
				messageNotification.when = System.currentTimeMillis()
						+ times[i];
				messageNotificatioManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

				String className = GetClassName();
				if (className != null) {

					messageIntent = new Intent(Intent.ACTION_MAIN);
					messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					messageIntent.setComponent(new ComponentName(packageName,
							className));

					// Request code 0 with no flags means matching launcher intents share one
					// PendingIntent.
					messagePendingIntent = PendingIntent.getActivity(this, 0,
							messageIntent, 0);

				}

				messageNotificationList.add(messageNotification);
				messageNotification.setLatestEventInfo(this, titles[i],
						messageNotification.tickerText, messagePendingIntent);
				messageNotificatioManager.notify(messageNotificationID,
						messageNotification);
				messageNotificationID++;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Ending the process stops every other component running in it as well.
		inited = false;
		System.exit(0);
	}

	/**
	 * Returns the first launcher activity of packageName, or null when the package is not
	 * installed or has no launcher activity.
	 */
	private String GetClassName() {
		String res = null;
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(packageName, 0);

			Intent resoleveIntent = new Intent(Intent.ACTION_MAIN, null);
			resoleveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resoleveIntent.setPackage(pi.packageName);

			List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
					resoleveIntent, 0);
			Iterator<ResolveInfo> iterator = apps.iterator();
			ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
			if (ri != null) {
				res = ri.activityInfo.name;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

}
