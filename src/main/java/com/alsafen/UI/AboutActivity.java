/*
 * Shows the about screen with a layout chosen by display size, ties a banner ad to its resume and
 * pause, and links to the app's store page.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.alsafen.R;
import com.alsafen.helper.GoogleAds;

public class AboutActivity extends Activity
{

	private GoogleAds googleAds;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height=dm.heightPixels;
		int width=dm.widthPixels;

		// Exactly 720x1280, or 1080 wide and at most 1920 high, gets the alternate layout;
		// 1080x1794 does, while 1440x2560 falls to the default.
		if((width==720 && height==1280)	|| (width==1080 && height<=1920))
		{
			setContentView(R.layout.activity_about_s3);
		}
		else {
			setContentView(R.layout.activity_about);

		}

		AdView adview = (AdView)findViewById(R.id.adView);
		// Starts hidden before being handed to GoogleAds.
		adview.setVisibility(View.GONE);
		googleAds=new GoogleAds(this,adview);

	}


	public void onClickRateUs(View view)
	{
		String link1= "market://details?id=com.example.bayans";
		String link2= "http://play.google.com/store/apps/details?id=com.example.bayans";
		try{
			// The market: URI needs a store app; without one, the web URL opens instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link1)));
		}
		catch (ActivityNotFoundException exc)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link2)));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		googleAds.startAdsCall();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		googleAds.stopAdsCall();

	}

	public void goBack(View v)
	{
		finish();

	}

}
