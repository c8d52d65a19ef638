/*
 * Robolectric tests of the home screen opened through AppStart.launch. They cover its buttons and
 * hidden banner, the disclaimer dialog, the weekly alarm, and the intents that Share and More Apps
 * start. Robolectric gives each test a fresh application, so the preferences and alarms a test
 * sees come only from its own launches.
 */
package com.alsafen;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alsafen.UI.Constants;
import com.alsafen.UI.MainActivity;
import com.alsafen.helper.AlarmReceiver;
import com.alsafen.sharedPreference.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.alsafen.AppStart.find;
import static com.alsafen.AppStart.launch;
import static com.alsafen.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Lists the alarms the app has scheduled, as recorded by the shadow of the system
     * AlarmManager.
     */
    private static List<ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void launcherOpensHomeWithItsButtonsAndNoBanner() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        for (String text : new String[] {"Videos", "Share", "More Apps", "About"}) {
            assertTrue(text, find(home.getWindow().getDecorView(), Button.class, text) != null);
        }
        // The banner stays GONE because the AdView in these runs never reports a loaded ad.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void disclaimerShowsOnTheFirstStartOnly() throws Exception {
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A second launch of the same app must not show the disclaimer again, so the count of
        // shown dialogs stays at 1.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachStartSetsOneWeeklyAlarmForTheReceiver() throws Exception {
        MainActivity home = (MainActivity) launch();
        // Two launches still leave one alarm, since setting an alarm with an equal PendingIntent
        // replaces the earlier one.
        launch();
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // setAlarmTime() is called again here, after both launches, and must return exactly the
        // trigger they stored.
        assertEquals(home.setAlarmTime().getTimeInMillis(), alarm.getTriggerAtMs());
        // 7 × INTERVAL_DAY is 7 × 86,400,000 = 604,800,000 ms, a repeat of one week.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noAlarmWithTheReminderOff() throws Exception {
        // Switching this preference off before the launch must leave no alarm scheduled at all.
        new SharedPref(RuntimeEnvironment.getApplication()).setShowWallpaper(false);
        launch();
        assertEquals(0, alarms().size());
    }

    @Test
    public void shareOpensAChooserWithTheShareTexts() throws Exception {
        Intent chooser = tap(launch(), "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent as its EXTRA_INTENT, and that inner
        // intent holds the subject and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.shareSubject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Constants.shareMessge, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        Intent view = tap(launch(), "More Apps");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", view.getDataString());
    }
}
