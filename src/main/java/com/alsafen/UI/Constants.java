/*
 * Gathers static share texts, alarm and notification ids and component strings, plus helpers for a
 * network check and a centred toast.
 */
package com.alsafen.UI;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class Constants {
    public static String shareSubject = "Moulana Tariq Jameel Bayans";
    public static String shareMessge = "\n Moulana Tariq Jameel Bayans \nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.example.bayans";
    /**
     * Request code shared by MainActivity's alarm scheduling and cancelling, so both build the
     * same PendingIntent.
     */
    public static int alarmId = 202;
    public static int notifID = 302;

    /**
     * Matched, ignoring case, against the base and top activities of running tasks in
     * NotificationClass.isAppRunning.
     */
    public static String Activity1= "ComponentInfo{com.example.comedynights/com.example.comedynights.SplashActivity}";
    public static String Activity2= "ComponentInfo{com.example.comedynights/com.example.comedynights.IndexActivity}";
    public static String Activity3= "ComponentInfo{com.example.comedynights/com.example.comedynights.WebviewActivity}";
    public static String Activity4= "ComponentInfo{com.example.comedynights/com.example.comedynights.AboutActivity}";

    static public boolean isNetworkConnected(Context v)
    {
        ConnectivityManager conMgr=(ConnectivityManager)v.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=conMgr.getActiveNetworkInfo();
        // False when there is no active network at all, true only if it is also connected.
        return networkInfo!=null && networkInfo.isConnected();
    }

    public static void showToast(Context context, String str)
    {
        Toast toast=Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // Centred with zero offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
