/*
 * Posts a reminder notification when a broadcast arrives, but only if none of the four activities
 * named in Constants is found among the running tasks. onReceive stores the context in a field
 * that showWallpaperNotification and isAppRunning then read, so both must run after onReceive. The
 * notification opens NotificationClass in a new task that is excluded from recents. It is built
 * with Notification.Builder on API 16+ and with the older Notification constructor below that;
 * both paths use Constants.notifID as the id.
 */
package com.alsafen.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alsafen.R;
import com.alsafen.UI.Constants;
import com.alsafen.UI.NotificationClass;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Set only in onReceive; null until then.
	 */
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (!isAppRunning()) {
		showWallpaperNotification();

		}
	}

	@SuppressLint("NewApi")
	public void showWallpaperNotification() {
		CharSequence subject = context.getResources().getString(
				R.string.app_name);
		// The fixed message becomes the notification title and the app name its body text; on the
		// legacy path the message is also the ticker.
		String message = "Check Weekly Bayans Videos";
		Intent intent = null;

		intent = new Intent(context, NotificationClass.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// Request code and notification id both use Constants.notifID, so a later alarm updates
		// this pending intent (FLAG_UPDATE_CURRENT) and replaces the earlier notification;
		// FLAG_ONE_SHOT lets the intent be sent once.
		PendingIntent pIntent = PendingIntent.getActivity(context,
				Constants.notifID, intent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_ONE_SHOT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Notification noti = new Notification.Builder(context)
					.setContentTitle(message).setContentText(subject)
					.setSmallIcon(R.drawable.fff).setContentIntent(pIntent)
					.setAutoCancel(true).build();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(Constants.notifID, noti);

		} else {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notif = new Notification(R.drawable.fff, message,
					System.currentTimeMillis());
			notif.setLatestEventInfo(context, message, subject, pIntent);
			// Auto-cancel removes the notification once tapped, matching setAutoCancel on the
			// newer path.
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			nm.notify(Constants.notifID, notif);

		}

	}

	/**
	 * Check Application is Running or not
	 */
	public boolean isAppRunning() {
		// Checks each returned task, comparing first its base and then its top activity, as
		// ComponentName.toString() text, case-insensitively with Constants.Activity1 to Activity4.
		// The first match stops the loop with true, and an empty list gives false, so the
		// Constants values must be in that toString form.
		boolean isActivityFound = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = am
				.getRunningTasks(Integer.MAX_VALUE);
		for (int i = 0; i < activitys.size(); i++) {
			if (activitys.get(i).baseActivity.toString().equalsIgnoreCase(
					Constants.Activity1)
					|| activitys.get(i).baseActivity.toString()
							.equalsIgnoreCase(Constants.Activity2)
					|| activitys.get(i).baseActivity.toString()
							.equalsIgnoreCase(Constants.Activity3)
					|| activitys.get(i).baseActivity.toString()
							.equalsIgnoreCase(Constants.Activity4)) {
				isActivityFound = true;
				break;

			}

			else if (activitys.get(i).topActivity.toString()
					.equalsIgnoreCase(Constants.Activity1)
					|| activitys.get(i).topActivity.toString()
							.equalsIgnoreCase(Constants.Activity2)
					|| activitys.get(i).topActivity.toString()
							.equalsIgnoreCase(Constants.Activity3)
					|| activitys.get(i).topActivity.toString()
							.equalsIgnoreCase(Constants.Activity4)) {
				isActivityFound = true;
				break;
			}

		}
		return isActivityFound;
	}
}
