/*
 * Turns a broadcast carrying a title, text, id, target package and do-not-disturb flag into a
 * notification posted under that id. onReceive stores the context and package name in fields that
 * showNotification and GetClassName read, so it must run first. showNotification uses the app icon
 * as the large icon, falling back to a bundled asset. It adds sound according to isDaylight and
 * sets a tap action that opens the target package's launcher activity. An id of 0 is treated as
 * absent and nothing is posted.
 */
package com.dalviren.pusher;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.jalriza.sgjws.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@SuppressLint("Wakelock")
public class MsgReceiver extends BroadcastReceiver {

	private NotificationManager messageNotificatioManager = null;
	private Context context = null;
	private String packageName = null;

	private PendingIntent messagePendingIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		this.packageName = intent.getStringExtra("packageName");

		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("content");
		// 0 is what getIntExtra returns when the extra is missing, which is why onReceive skips
		// it.
		int id = intent.getIntExtra("id", 0);
		boolean isUseDND = intent.getBooleanExtra("isUseDND", false);
		Logger.log("Receive broadcast, id : " + id);
		if (id != 0) {
			showNotification(title, msg, id, isUseDND);
		}
	}

	private void showNotification(String title, String msg, int id,
			boolean isUseDND) {

		Bitmap bm = null;
		try {
			PackageManager pm = context.getApplicationContext()
					.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), 0);
			Drawable appIcon = pm.getApplicationIcon(appInfo);
			BitmapDrawable bd = (BitmapDrawable) appIcon;
			bm = bd.getBitmap();
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Reached when the package manager lookup threw, leaving bm null; the bundled icon.png
		// asset is decoded instead.
		if (bm == null) {
			try {
				InputStream is = context.getAssets().open("icon.png");
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// ARGB_8888 keeps full alpha and colour precision for the large icon.
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = BitmapFactory.decodeStream(is, null, opt);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.app_banner)
				.setContentText(msg).setContentTitle(title).setTicker(msg)
				.setWhen(System.currentTimeMillis()).setLargeIcon(bm);
		// With DND on, sound is added only in daytime; for example, at 23:30 the notification is
		// posted silently. With DND off, sound is always requested.
		if (isUseDND) {
			if (isDaylight()) {
				mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			}
		} else {
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}
		messageNotificatioManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		String className = GetClassName();
		if (className != null) {

			Intent messageIntent = new Intent(Intent.ACTION_MAIN);
			messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			messageIntent.setComponent(new ComponentName(packageName, className));

			// Using id as the request code with FLAG_UPDATE_CURRENT keeps PendingIntents for
			// different ids apart, and a repeated id updates the existing one.
			messagePendingIntent = PendingIntent.getActivity(context, id,
					messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		}
		// When no launcher activity was found, the field keeps whatever it held before, which is
		// null on a fresh instance, leaving no tap action.
		mBuilder.setContentIntent(messagePendingIntent);
		// Posting with an id that is already shown replaces that notification.
		messageNotificatioManager.notify(id, mBuilder.build());
	}

	/**
	 * Returns the first activity of packageName that answers MAIN/LAUNCHER. It logs a warning and
	 * returns null if the package is not installed, and returns null if the package has no such
	 * activity.
	 */
	private String GetClassName() {
		String res = null;
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);

			Intent resoleveIntent = new Intent(Intent.ACTION_MAIN, null);
			resoleveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resoleveIntent.setPackage(pi.packageName);

			List<ResolveInfo> apps = context.getPackageManager()
					.queryIntentActivities(resoleveIntent, 0);
			Iterator<ResolveInfo> iterator = apps.iterator();
			ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
			if (ri != null) {
				res = ri.activityInfo.name;
			}

		} catch (PackageManager.NameNotFoundException e) {
			Logger.logW("class not found...");
			e.printStackTrace();
		}
		return res;
	}

	/***** 免打扰模式，仅8点至22点之间提醒 *********/
	private boolean isDaylight() {
		int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 8 through 22 count as daytime: 22:59 gives hour 22 and true, while 23:00 and 7:59
		// give false.
		return curHour > 7 && curHour < 23;
	}

}
