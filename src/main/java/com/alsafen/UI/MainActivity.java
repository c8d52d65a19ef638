/*
 * Runs the home screen: on creation it shows a one-time disclaimer, reschedules a weekly alarm
 * when the stored preference allows it, and fetches a messaging token in the background before
 * posting it to a separate app server. The click handlers open the playlist, the about screen, the
 * store listing and a share chooser. The token travels from the background task to RegisterToken
 * through the token field, and the alarm methods rely on building identical PendingIntents.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.alsafen.ApiClasses.GenericResponse;
import com.alsafen.ApiClasses.RegisterTokenRequest;
import com.alsafen.R;
import com.alsafen.helper.AlarmReceiver;
import com.alsafen.helper.GoogleAds;
import com.alsafen.sharedPreference.SharedPref;

import java.io.IOException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends Activity
{
	boolean showNotification = false;
	GoogleAds googleAds;
	SharedPreferences sp;
	SharedPref prefObj;
	ApiClient apiClient;
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sp = getSharedPreferences("Settings", MODE_PRIVATE);
		AdView adview = (AdView)findViewById(R.id.adView);
		adview.setVisibility(View.GONE);

		prefObj = new SharedPref(this);

		showNotification = prefObj.chkShowWallpaper();
		try
		{
			// Failure is only logged, leaving googleAds null.
			googleAds=new GoogleAds(getApplicationContext(), adview);
		}
		catch(Exception e)
		{
			Log.i("abc",e.toString());
		}

		// The flag is saved before the dialog is shown, so the dialog appears only on the first
		// launch.
		if(!prefObj.chkDialogShown())
		{
			prefObj.setDialogShown();

		showDialog();
		}
		if(showNotification)
		{
			// Cancelling first clears any earlier alarm before one is set from a freshly computed
			// start time.
			cancelAlarm();
			setAlarmEveryDay();
		}

		// Registration uses its own host, not the playlist endpoint; the appserver.url setting can
		// point it elsewhere.
		apiClient = new ApiClient(System.getProperty("appserver.url", "https://www.appserver.example"));

		// Runs after apiClient exists, since RegisterToken uses it once the token arrives.
		registerInBackground();
	}
	/**
	 * Saturday at 9:00:00 AM; if that has passed, one day is added, giving Sunday 9 AM.
	 */
	public Calendar setAlarmTime()
	{
		Calendar time = Calendar.getInstance();
		// The date moves to Saturday of the current calendar week, which on a Tuesday lies ahead
		// and is kept as is.
		time.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		// HOUR is the 12-hour field, so AM_PM below is what makes this 9 AM.
		time.set(Calendar.HOUR, 9);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		time.set(Calendar.AM_PM, Calendar.AM);
		if (System.currentTimeMillis() > time.getTimeInMillis()) {
			time.setTimeInMillis(time.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
		}
		return time;
	}


	public void setAlarmEveryDay() {
		Calendar targetCal = setAlarmTime();
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Constants.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires on wall-clock time even if the device sleeps; the interval of seven
		// days makes it weekly.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pendingIntent);
	}

	public void cancelAlarm() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Same target and request code as setAlarmEveryDay, so this PendingIntent matches the
		// scheduled alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Constants.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Also invalidates the PendingIntent itself, not just the alarm.
		pendingIntent.cancel();
	}

	private void showDialog()
	{
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_scroll_textview, null);
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		alertDialog.setTitle("Disclaimer");
		alertDialog.setView(view);
		// A null listener lets OK just dismiss the dialog.
		alertDialog.setPositiveButton("OK", null);
		AlertDialog alert=alertDialog.create();
		alert.show();
	}

	public void onClickFunnyVideo(View v)
	{
		Intent aboutActivity=new Intent(this, PlayList_videos.class);
		startActivity(aboutActivity);

	}


	public void onClickMoreApps(View view)
	{
		String link= "https://play.google.com/store/apps/developer?id=Example+Apps";
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(browserIntent);
	}

	public void onClickAbout(View view)
	{
		Intent aboutActivity=new Intent(this, AboutActivity.class);
		startActivity(aboutActivity);
	}

	public void onClickShare(View view)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.shareSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.shareMessge);
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params) {
				// msg always stays empty; the result reaches onPostExecute through the token
				// field.
				String msg = "";
				InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
				try{
					// A blocking network call, hence the background thread; an IOException leaves
					// token as it was, null on the first run.
					token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg)
			{

				// Runs on the UI thread; an empty or missing token only logs the failure.
				if(!TextUtils.isEmpty(token)) {
					Log.e("", "Registered with GCM Server successfully.");
					if (token != null) {

						RegisterToken();
					}
				}else{
					Log.e("", "Reg ID Creation Failed!!!");
				}
			}
		}.execute(null, null, null);
	}

	public void RegisterToken()
	{
		RegisterTokenRequest req=new RegisterTokenRequest();
		req.appName="Tariq Jameel bayans sample";
		req.RegId=token;

		// Sends the token and app name as query parameters; both callbacks are empty, so the
		// outcome is ignored.
		apiClient.m_ApiService.RegisterToken(req.RegId,req.appName, new Callback<GenericResponse>() {
			@Override
			public void success(GenericResponse genericResponse, Response response) {

			}

			@Override
			public void failure(RetrofitError error)
			{
			}
		});
	}
}
