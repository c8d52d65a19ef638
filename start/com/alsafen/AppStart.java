package com.alsafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alsafen.UI.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run as a phone would run it, with Robolectric as the phone:
 * {@code mvn -q test -Dtest=AppStart [-Dtaps=Videos,0,Back] [-Dpush="a message" [-Dpush.targeturl=URL]]}.
 * It runs the server stand-in on loopback and points the settings at it, launches the manifest's
 * MAIN/LAUNCHER activity, follows what it starts to the home screen and prints that screen and the
 * registrations that the server took. Then it taps each of -Dtaps in turn (a view's text, or a row
 * number of the list) and prints the screen, or the outside intent, that follows; -Dpush delivers
 * a push message and prints the notifications. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static StandInServer server;

    /** Runs the server stand-in, once, and points the app's settings at it. */
    public static StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer();
            System.setProperty("api.url", server.url());
            System.setProperty("appserver.url", server.url());
        }
        return server;
    }

    /** Launches the manifest's launcher activity and follows what it starts. */
    public static Activity launch() throws IOException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the intent's activity and each activity of the app that it starts in turn; returns the last. */
    public static Activity follow(Intent intent) {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /** Lets time pass on the main looper until done says so, 5 s at most: requests answer on their own threads. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Clicks the view that shows the text; returns the intent of what that starts, if anything. */
    public static Intent tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the row at the position of the screen's list; returns the intent of what that starts, if anything. */
    public static Intent tapRow(Activity activity, int position) {
        find(activity.getWindow().getDecorView(), AbsListView.class, null).performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        Deque<Activity> screens = new ArrayDeque<Activity>();
        screens.push(launch());
        settle(() -> !server.registrations.isEmpty());
        print(screens.peek());
        for (String[] registration : server.registrations) {
            System.out.println("registered with the app server: regId=" + registration[0] + " appName=" + registration[1]);
        }
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("tap: " + tap);
            Intent next = tap.matches("\\d+") ? tapRow(screens.peek(), Integer.parseInt(tap)) : tap(screens.peek(), tap);
            if (next != null && next.getComponent() == null) {
                Intent shown = next.hasExtra(Intent.EXTRA_INTENT) ? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                System.out.println("opens outside the app: " + next.getAction() + " "
                        + (shown.getData() != null ? shown.getData() : shown.getExtras()));
            } else if (next != null) {
                screens.push(follow(next));
            }
            settle(() -> false);
            while (screens.peek().isFinishing()) {
                screens.pop();
            }
            print(screens.peek());
        }
        String push = System.getProperty("push");
        if (push != null) {
            Intent message = new Intent().putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId)).putExtra("message", push)
                    .putExtra("imageurl", server.url() + "/images/thumb.png")
                    .putExtra("targeturl", System.getProperty("push.targeturl"));
            Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / "
                        + n.extras.get(Notification.EXTRA_TEXT) + ", tap: " + shadowOf(n.contentIntent).getSavedIntent());
            }
        }
    }

    /** Prints the activity, the texts and pages of its views that show, and the title of a dialog that shows. */
    static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle());
        }
    }

    static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printViews(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The first view that shows of the given type, and with the given text where one is given. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
