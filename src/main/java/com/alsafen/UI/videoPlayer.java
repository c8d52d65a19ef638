/*
 * Shows one video in a DMWebVideoView, picked by the "id" extra of the launching intent, with an
 * error panel and refresh button when there is no network. onCreate binds the views and builds a
 * GoogleAds helper for the banner. It then either shows the offline panel or calls RequestVideo
 * straight away. RequestVideo re-checks connectivity each time it runs, so the refresh button can
 * retry it. On success it hides the panel and banner, loads the video, registers this activity as
 * interstitial listener and starts an interstitial load; lifecycle callbacks forward pause/resume
 * to the video view.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.alsafen.R;
import com.alsafen.helper.GoogleAds;
import com.alsafen.listener.InterstitialAdListener;

public class videoPlayer extends Activity implements InterstitialAdListener {

    Bundle b;
    private DMWebVideoView mVideoView;
    AdView adview;
    RelativeLayout layoutNetwork;
    TextView tvError;
    ImageView imgError;
    ImageButton refresh;
    GoogleAds googleAds;
    String noNetwork = "";
    String wentWrong = "";
    /**
     * Both flags are set by RequestVideo on either branch: showMenu to true, isLoading to false.
     */
    boolean showMenu = false;
    boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        noNetwork = getResources().getString(R.string.no_network);
        wentWrong = getResources().getString(R.string.went_wrong);
        adview = (AdView) findViewById(R.id.adView);
        // Building the helper also starts a banner load into adview; any exception here is only
        // logged and the activity carries on.
        try {
            googleAds = new GoogleAds(getApplicationContext(), adview);
        } catch (Exception e) {
            Log.i("abc", e.toString());
        }
        tvError = (TextView) findViewById(R.id.tv_error);
        imgError = (ImageView) findViewById(R.id.img_error);
        refresh = (ImageButton) findViewById(R.id.refresh);
        mVideoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
        layoutNetwork = (RelativeLayout) findViewById(R.id.layout_network);
        b = getIntent().getExtras();
        // Offline at start: the video view is hidden and the refresh button is wired to retry
        // through RequestVideo. Online: the video is requested at once.
        if (!Constants.isNetworkConnected(videoPlayer.this)) {
            mVideoView.setVisibility(View.GONE);
            layoutNetwork.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestVideo();
                }
            });
        } else {
            RequestVideo();
        }
    }

    public void RequestVideo() {
        if (!Constants.isNetworkConnected(videoPlayer.this)) {
            showMenu = true;
            isLoading = false;
            tvError.setText(noNetwork);
            imgError.setImageResource(R.drawable.ic_wifi);
            layoutNetwork.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        } else {
            showMenu = true;
            isLoading = false;
            tvError.setVisibility(View.GONE);
            imgError.setImageResource(R.drawable.ic_wifi);
            layoutNetwork.setVisibility(View.GONE);
            refresh.setVisibility(View.INVISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            // Expects the launching intent to carry a string extra under "id"; b is the extras
            // bundle read in onCreate.
            mVideoView.setVideoId(b.getString("id"));
            adview.setVisibility(View.GONE);
            googleAds.setInterstitialAdListener(videoPlayer.this);
            // Passing false only loads the interstitial; it is not shown when the load finishes.
            googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id), false);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handed to the video view along with this activity; super.onBackPressed is not
        // called, so leaving depends on that handler.
        mVideoView.handleBackPress(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video view's pause and resume are forwarded only on API 11 (Honeycomb) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces googleAds.mInterstitialAd with a newly loading, unshown
        // interstitial.
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }

    /**
     * GoogleAds calls this when an interstitial closes, or when showInterstetialAds finds none
     * loaded. It starts a new load, which replaces mInterstitialAd, and then shows that new
     * instance only if isLoaded already reports true.
     */
    @Override
    public void adClosed() {
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id), false);
        if (googleAds.mInterstitialAd.isLoaded()) {
            googleAds.showInterstetialAds();
        }
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes the activity.
     */
    public void goBack(View v){
        finish();
    }

}
