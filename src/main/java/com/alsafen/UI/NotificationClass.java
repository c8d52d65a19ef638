/*
 * Never shows a screen of its own: onCreate asks isAppRunning whether to start SplashActivity,
 * then finishes in both cases. isAppRunning compares the component strings of running tasks with
 * the four Constants activity strings.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.List;

/**
 * Opened from a notification: starts the app at the splash screen
 * unless one of its activities is already running, then closes itself.
 */
public class NotificationClass extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before any content; no content view is ever set, as the activity finishes
        // within onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(isAppRunning()){
            /* If App Already Running */
        } else {
            Intent indexActivity=new Intent(this, SplashActivity.class);
            indexActivity.putExtra("FROM_NOTIF", true);
            startActivity(indexActivity);
        }
        // Finishing unconditionally keeps this relay off the back stack whichever branch ran.
        finish();
    }

    public boolean isAppRunning() {
        boolean isActivityFound = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE );
        // Integer.MAX_VALUE puts no limit on how many tasks are returned.
        List<ActivityManager.RunningTaskInfo> activitys = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (int i=0; i<activitys.size(); i++)
        {
            // Each task is checked by its base activity, then by its top one; the first match
            // stops the loop, and an empty list yields false.
            if (activitys.get(i).baseActivity.toString().equalsIgnoreCase(Constants.Activity1) || activitys.get(i).baseActivity.toString().equalsIgnoreCase(Constants.Activity2) || activitys.get(i).baseActivity.toString().equalsIgnoreCase(Constants.Activity3) || activitys.get(i).baseActivity.toString().equalsIgnoreCase(Constants.Activity4)) {
                isActivityFound = true;
                break;
            }

            else if(activitys.get(i).topActivity.toString().equalsIgnoreCase(Constants.Activity1) || activitys.get(i).topActivity.toString().equalsIgnoreCase(Constants.Activity2) || activitys.get(i).topActivity.toString().equalsIgnoreCase(Constants.Activity3) || activitys.get(i).topActivity.toString().equalsIgnoreCase(Constants.Activity4)) {
                isActivityFound = true;
                break;
            }
        }
        return isActivityFound;
    }
}
