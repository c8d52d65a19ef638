/*
 * Robolectric tests of the weekly reminder: they fire the alarm that launching home schedules,
 * then check the notification it posts and where tapping it leads. The tap goes through
 * NotificationClass, which must start SplashActivity with FROM_NOTIF set and finish, and the
 * splash leads on to MainActivity. While a given task is reported as running, the alarm must post
 * nothing and NotificationClass must start nothing.
 */
package com.alsafen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsafen.UI.Constants;
import com.alsafen.UI.MainActivity;
import com.alsafen.UI.NotificationClass;
import com.alsafen.UI.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.alsafen.AppStart.follow;
import static com.alsafen.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void fireWeeklyAlarm() throws Exception {
        launch();
        // Sends the PendingIntent of the alarm the launch scheduled straight away, instead of
        // waiting a week, so its receiver runs now.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).operation.send();
        // The broadcast is handled on the main looper, so idling that looper lets the receiver
        // post before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsTheReminderWhoseTapOpensSplashThenHome() throws Exception {
        fireWeeklyAlarm();
        Notification reminder = shadowOf(notifications).getNotification(Constants.notifID);
        assertEquals("Check Weekly Bayans Videos", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.app_name), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // The reminder's tap intent is handed to a freshly built NotificationClass, as a tap on
        // the notification would do.
        Activity notificationClass = Robolectric.buildActivity(NotificationClass.class, tap).setup().get();
        Intent splash = shadowOf(notificationClass).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("FROM_NOTIF", false));
        assertTrue(notificationClass.isFinishing());
        // Following the splash intent must end on MainActivity.
        assertTrue(follow(splash) instanceof MainActivity);
    }

    @Test
    public void nothingIsPostedOrStartedWhileANamedActivityRuns() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base and top are the same activity of another package becomes the only
        // running task that ActivityManager reports.
        task.baseActivity = ComponentName.unflattenFromString("com.example.comedynights/com.example.comedynights.SplashActivity");
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        fireWeeklyAlarm();
        assertEquals(0, shadowOf(notifications).size());
        // Built with no intent, NotificationClass must start nothing while that task is listed.
        Activity notificationClass = Robolectric.buildActivity(NotificationClass.class).setup().get();
        assertNull(shadowOf(notificationClass).getNextStartedActivity());
    }
}
