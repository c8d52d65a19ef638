/*
 * Wraps AdMob banner and interstitial loading for an activity. The two-argument constructor
 * attaches a listener to the banner, turns on test-device requests and starts a banner load. When
 * the banner fails, or startAdsCall finds no network, a Handler reposts sendUpdatesToUI every
 * googleAdRefreshTime ms until updateUIAds sees a connection and loads again. callInterstetialAds
 * creates a new interstitial on each call, replacing mInterstitialAd. Closing one, or asking to
 * show one that is not loaded, is reported through the InterstitialAdListener set beforehand.
 */
package com.alsafen.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alsafen.UI.Constants;
import com.alsafen.listener.InterstitialAdListener;

public class GoogleAds {

	private static final String LOG_TAG = "Ads";
	public InterstitialAd mInterstitialAd;
	private Context context;
	private AdView adview;
	/**
	 * Delay in milliseconds between banner retry attempts: 3000 means one retry every 3 s.
	 */
	private int googleAdRefreshTime = 3000;
	/**
	 * Cached connectivity; startAdsCall schedules a retry only when both this flag and a live
	 * check say offline.
	 */
	private boolean isNetworkConnected = false;
	private InterstitialAdListener listener = null;

	/**
	 * new Handler() binds to the constructing thread's Looper, so retries run on that thread and
	 * the object must be built on a thread that has one, such as the main thread.
	 */
	private final Handler adsHandler = new Handler();
	/**
	 * Set together with testAds by the two-argument constructor.
	 */
	private String testAdId = "";
	private boolean testAds = false;

	private Runnable sendUpdatesToUI = new Runnable() {
		@Override
		public void run() {
			Log.v(LOG_TAG, "Recall");
			updateUIAds();
		}
	};

	/*
	 * Google AD START
	 */
	public GoogleAds(Context context) {
		// This constructor leaves adview null and testAds false; the banner methods need the
		// adview that only the other constructor sets.
		this.context = context;
	}

	public GoogleAds(Context context, AdView adview) {
		this.context = context;
		this.adview = adview;
		// setListner
		setAdsListener();
		// testAds is forced on here, so every request this instance builds, banner or
		// interstitial, adds the test device.
		testAds = true;
		testAdId = "55DAA8931D4B0B81EBE7925622AC1B5C";

		AdRequest adRequest;
		if (testAds) {
			adRequest = new AdRequest.Builder().addTestDevice(testAdId).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		adview.loadAd(adRequest);
		if (Constants.isNetworkConnected(context)) {
			isNetworkConnected = true;
		} else {
			isNetworkConnected = false;
		}

	}

	public void startAdsCall() {
		Log.e(LOG_TAG, "Starts");
		// A retry is scheduled only when both the cached flag and a fresh check say offline;
		// otherwise the banner is just resumed, with no new load.
		if (!isNetworkConnected && !Constants.isNetworkConnected(context)) {
			isNetworkConnected = false;
			adsHandler.removeCallbacks(sendUpdatesToUI);
			adsHandler.postDelayed(sendUpdatesToUI, googleAdRefreshTime);
		} else {
			adview.resume();
		}
	}

	/**
	 * Runs from the handler. Online, it cancels pending retries and loads a new banner request.
	 * Offline, it reposts itself, so retries continue every 3000 ms until a connection appears or
	 * stopAdsCall removes them.
	 */
	private final void updateUIAds() {
		if (Constants.isNetworkConnected(context)) {
			isNetworkConnected = true;
			adsHandler.removeCallbacks(sendUpdatesToUI);

			AdRequest adRequest;
			if (testAds) {
				adRequest = new AdRequest.Builder().addTestDevice(testAdId)
						.build();
			} else {
				adRequest = new AdRequest.Builder().build();
			}

			adview.loadAd(adRequest);
		} else {
			isNetworkConnected = false;
			adsHandler.removeCallbacks(sendUpdatesToUI);
			adsHandler.postDelayed(sendUpdatesToUI, googleAdRefreshTime);
		}

	}

	/**
	 * Counterpart of startAdsCall: pauses the banner and drops any pending retry so the handler
	 * stops firing.
	 */
	public void stopAdsCall() {
		Log.e(LOG_TAG, "Pause");
		adview.pause();
		adsHandler.removeCallbacks(sendUpdatesToUI);

	}

	public void destroyAds() {
		Log.e(LOG_TAG, "Destroy");

	}

	/*
	 * Google AD END
	 */

	private void setAdsListener() {
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d("Ads", "onAdClosed");

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				String message = "onAdFailedToLoad: "
						+ getErrorReason(errorCode);
				Log.d("Ads", message);
				// A failed banner is hidden until onAdLoaded shows it again; removeCallbacks
				// before postDelayed keeps at most one retry pending.
				adview.setVisibility(View.GONE);
				isNetworkConnected = false;
				adsHandler.removeCallbacks(sendUpdatesToUI);
				adsHandler.postDelayed(sendUpdatesToUI, googleAdRefreshTime);

			}

			@Override
			public void onAdLeftApplication() {
				Log.d("Ads", "onAdLeftApplication");

			}

			@Override
			public void onAdOpened() {
				Log.d("Ads", "onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				Log.d("Ads", "onAdLoaded");
				adview.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Gets the string error reason from an error code.
	 */
	private String getErrorReason(int errorCode) {
		// Codes not in the switch give an empty string.
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call builds a new InterstitialAd and overwrites mInterstitialAd. With chkShowAd true
	 * the ad is shown as soon as it loads; with false it waits for an explicit
	 * showInterstetialAds.
	 */
	public void callInterstetialAds(String adId, final boolean chkShowAd) {
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd
				.setAdUnitId(adId);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		if (testAds) {
			adRequestBuilder.addTestDevice(testAdId);
		}
		mInterstitialAd.loadAd(adRequestBuilder.build());

		// Set an AdListener.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.v("interstitial Ad", "Loaded");
				if (chkShowAd) {
					showInterstetialAds();
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				String message = "onAdFailedToLoad: "
						+ getErrorReason(errorCode);
				Log.d("Ads", message);
			}

			@Override
			public void onAdClosed() {
				Log.d("interstitial Ad", "Closed");
				// The listener is optional; closes are only logged when none is set.
				if (listener != null) {
					listener.adClosed();
				}
			}
		});
	}

	/**
	 * mInterstitialAd must already exist from callInterstetialAds. If it has not loaded yet,
	 * adClosed is still called, so callers get the same signal as after a real close.
	 */
	public void showInterstetialAds() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.e("interstitial Ad", "No Ad");
			if (listener != null) {
				listener.adClosed();
			}
		}
	}

}
