/*
 * Cancels the update notification by the ID stored in preferences under notificationIdKey, falling
 * back to 0 when none was saved; the context is kept only to reach the notification service.
 */
package com.renvanor.infoplay.ota;

import android.app.NotificationManager;
import android.content.Context;

import com.renvanor.infoplay.manager.Prefs;

public class UpdateNotification
{
	public static String notificationIdKey = "NOTI_ID";
	private Context context;
	
	/**
	 * Constructor taking as parameter the context
	 */
	public UpdateNotification(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Cancels the update notification bar
	 */
	public void cancelNotification()
	{
		NotificationManager notificationManager = 
				(NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(Prefs.getIntOrDefault( notificationIdKey, 0));
	}
}
