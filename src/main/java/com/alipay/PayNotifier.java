/*
 * Posts a payment message as a single status-bar notification, using a notification channel from
 * Android 8.0 on.
 */
package com.alipay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Puts a payment message in the status bar.
 */
public class PayNotifier {

	private static final String	CHANNEL_ID		= "pay";
	/**
	 * Every message is posted under this single id, so a new one replaces any still shown instead
	 * of stacking.
	 */
	private static final int	NOTIFICATION_ID	= 0x7061;

	public static void show(Context context, String title, String text, int icon) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels and the two-argument builder exist only from API 26.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
