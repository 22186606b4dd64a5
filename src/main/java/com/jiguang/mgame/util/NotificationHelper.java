/*
 * Builds and posts the app's single local notification. The channel is created before the
 * notification is built, and tapping the notification opens the app's launch activity.
 */
package com.jiguang.mgame.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationHelper {
	static final String CHANNEL_ID = "local_push";
	static final int NOTIFICATION_ID = 1;

	/** Makes the app's notification channel on API 26 and later; making it again changes nothing. */
	public static void CreateChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT);
			context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
	}

	public static void SendNotification(Context context, String title, String message) {
		// From API 26 a notification is shown only if its channel exists, so the channel is
		// ensured on every send.
		CreateChannel(context);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Immutable pending intents are required from API 31, and this flag works on older
		// versions too.
		PendingIntent tap = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
		// The channel-id constructor exists only from API 26. Older devices use the plain
		// constructor, which has no channel.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title).setContentText(message)
				.setContentIntent(tap).setAutoCancel(true).build();
		// The fixed id 1 means each new notification replaces the one before it rather than adding
		// another.
		context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
	}
}
