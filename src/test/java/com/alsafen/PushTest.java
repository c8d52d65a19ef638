/*
 * Robolectric tests of push handling: the app registering its token with the app server at start,
 * and MyGcmListenerService turning a message into a notification. deliver builds the message from
 * the sender id, a text, an image URL on AppStart's local server and an optional target URL. It
 * runs the message through the service's start command and returns notification 0, which must
 * carry a picture.
 */
package com.alsafen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsafen.UI.MainActivity;
import com.alsafen.UI.MyGcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.alsafen.AppStart.launch;
import static com.alsafen.AppStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification deliver(String targetUrl) throws Exception {
        Intent message = new Intent(app, MyGcmListenerService.class)
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId))
                .putExtra("message", "A new bayan is out")
                .putExtra("imageurl", AppStart.server().url() + "/images/thumb.png")
                .putExtra("targeturl", targetUrl);
        // create then startCommand with flags 0 and start id 1 run the service once for this
        // single message.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // The service is expected to post under id 0; a picture in the extras shows that the
        // imageurl image reached the notification.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        return notification;
    }

    @Test
    public void eachStartRegistersItsTokenWithTheAppServer() throws Exception {
        StandInServer server = AppStart.server();
        // The server is a static shared by every test in the run, so counting from its size before
        // launch keeps earlier registrations out of the check.
        int before = server.registrations.size();
        launch();
        assertTrue(settle(() -> server.registrations.size() > before));
        // The token is read back with the sender id and scope the app is expected to use; the
        // first new registration must carry it first and the app's name second.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(token, server.registrations.get(before)[0]);
        assertEquals("Tariq Jameel bayans sample", server.registrations.get(before)[1]);
    }

    @Test
    public void aMessageWithoutTargetUrlNotifiesWithItsTextAndOpensHome() throws Exception {
        // Without a target URL the message stays the body under a fixed title, and a tap opens
        // MainActivity.
        Notification notification = deliver(null);
        assertEquals("Quran With Urdu", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new bayan is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithTargetUrlTakesTheMessageAsTitleAndViewsTheUrl() throws Exception {
        // With a target URL the message text becomes the title, and a tap views that URL with
        // ACTION_VIEW.
        Notification notification = deliver("https://example.org/bayan");
        assertEquals("A new bayan is out", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/bayan", tap.getDataString());
    }
}
