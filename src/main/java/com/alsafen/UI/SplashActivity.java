package com.alsafen.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the home screen and closes, also when started from a notification.
 */
public class SplashActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
