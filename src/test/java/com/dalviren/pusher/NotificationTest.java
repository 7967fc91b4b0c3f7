/*
 * Robolectric tests of the pusher's notifications: MessageService posting a batch and MsgReceiver
 * posting one notification per broadcast. Each test launches the game through GameHost, then
 * inspects what reached the NotificationManager through Robolectric's shadow. Every notification
 * must open TrackingIO as a launcher activity. Sound is checked against the do-not-disturb hours
 * by moving the default time zone, so the clock reads the wanted hour.
 */
package com.dalviren.pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.sdk.trackingio.TrackingIO;

import game.GameHost;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private Application app;
	private ShadowNotificationManager notifications;

	@Before
	public void startGame() throws Exception {
		GameHost.launch();
		app = RuntimeEnvironment.getApplication();
		// The shadow records every posted notification by its id.
		notifications = shadowOf(app.getSystemService(NotificationManager.class));
	}

	private static void assertOpensTheLauncher(Notification notification) {
		// getSavedIntent gives the Intent that the notification's PendingIntent wraps.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TrackingIO.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	private Notification broadcast(int id, boolean isUseDND) {
		// These are the extras MsgReceiver reads; isUseDND turns on the quiet-hours check.
		new MsgReceiver().onReceive(app, new Intent().putExtra("id", id).putExtra("title", "Boss")
				.putExtra("content", "The boss is here").putExtra("isUseDND", isUseDND)
				.putExtra("packageName", app.getPackageName()));
		// Gives null if no notification was posted under this id.
		return notifications.getNotification(id);
	}

	/** Runs a broadcast with the local clock showing the given hour. */
	private Notification broadcastAt(int hour, int id) {
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The shift from UTC to the wanted hour, wrapped into 0..23; for example, hour 23 at 05
		// UTC gives (18 % 24 + 24) % 24 = 18.
		int offset = ((hour - utcHour) % 24 + 24) % 24;
		// Offsets above 12 are folded to negative ones, so 18 becomes GMT-6, and 05 UTC minus 6
		// hours reads 23 local.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
		try {
			return broadcast(id, true);
		} finally {
			// The previous zone is restored so later tests see the real clock.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void serviceNotifiesEachTitleFrom1000() {
		// title, context and time are parallel arrays, one entry per notification.
		Intent intent = new Intent().putExtra("title", new String[] { "Energy", "Gift" })
				.putExtra("context", new String[] { "Energy is full", "A gift waits" })
				.putExtra("time", new long[] { 0, 60000 }).putExtra("package", app.getPackageName());
		MessageService service = Robolectric.buildService(MessageService.class, intent).create().get();
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
		assertEquals(2, notifications.size());
		// Ids count up from 1000, so the second entry is posted as 1001.
		Notification second = notifications.getNotification(1001);
		assertEquals("Gift", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The context text is carried as the ticker text.
		assertEquals("A gift waits", second.tickerText);
		assertOpensTheLauncher(notifications.getNotification(1000));
		assertOpensTheLauncher(second);
	}

	@Test
	public void broadcastNotifiesUnderItsIdWithTheAppIcon() {
		Notification notification = broadcast(5, false);
		assertEquals("Boss", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("The boss is here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notification.getLargeIcon());
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);
		assertOpensTheLauncher(notification);
		// A broadcast with id 0 adds no notification, so the count stays at one.
		broadcast(0, false);
		assertEquals(1, notifications.size());
	}

	@Test
	public void doNotDisturbSoundsOnlyFrom8To22() {
		// 23 falls in the quiet hours and gets no sound, while 8 gets the default sound.
		assertEquals(0, broadcastAt(23, 1).defaults & Notification.DEFAULT_SOUND);
		assertEquals(Notification.DEFAULT_SOUND, broadcastAt(8, 2).defaults & Notification.DEFAULT_SOUND);
	}
}
