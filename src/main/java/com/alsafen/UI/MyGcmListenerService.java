/*
 * Turns each incoming cloud message into a notification. onMessageReceived logs the sender and
 * message, then sendNotification downloads the image named by imageurl and builds a big-picture
 * notification. Its tap either opens MainActivity or, when targeturl is set, opens that URL. Both
 * cases post under the same id.
 */
package com.alsafen.UI;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.alsafen.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A {@link GcmListenerService} that handles messages from the Google Cloud Messaging service.
 */
public class MyGcmListenerService extends GcmListenerService
{
    private static final String TAG = "Quran With Urdu";

    /**
     * Called when a message is received from GCM.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        // The whole bundle is passed on, since the notification reads message, imageurl and
        // targeturl from it.
        sendNotification(data);
    }


    private void sendNotification(Bundle data)
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        Bitmap remote_picture = null;

        // Download the image shown in the BigPictureStyle notification.
        try {
            // A missing imageurl makes new URL throw MalformedURLException, an IOException, so it
            // lands in the catch below.
            InputStream picture = (InputStream)new URL(data.getString("imageurl")).getContent();
            // remote_picture stays null on any caught failure and is still passed to bigPicture.
            remote_picture = BitmapFactory.decodeStream(picture);
            picture.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty or missing targeturl opens the app; otherwise the tap views that URL.
        if(TextUtils.isEmpty(data.getString("targeturl")))
        {
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.bigPicture(remote_picture);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Fixed title with the message as body text, unlike the URL branch.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.fff)
                    .setContentTitle("Quran With Urdu")
                    .setContentText(data.getString("message"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(notiStyle)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Id 0 in both branches, so each new message replaces the one before.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
        else
        {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

            notiStyle.bigPicture(remote_picture);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Here the message becomes the title and no body text is set.
            NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.fff)
                    .setContentTitle(data.getString("message"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri).setStyle(notiStyle);


            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            // The URL string goes through Uri.parse; ACTION_VIEW lets the system pick an app such
            // as a browser.
            resultIntent.setData(Uri.parse(data.getString("targeturl")));

            // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent rather
            // than keeping the old ones.
            PendingIntent pending = PendingIntent.getActivity(this, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pending);

            mNotificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        }

    }

}
