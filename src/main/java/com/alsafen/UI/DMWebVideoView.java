/*
 * Plays one video by loading its embed page into this WebView, which runs with JavaScript enabled;
 * its back handling just finishes the activity it is given.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Plays a video of the video site in its embed player page.
 */
public class DMWebVideoView extends WebView
{
    public static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    public DMWebVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setVideoId(String videoId)
    {
        // The id is appended as given, so id x7b003 loads EMBED_URL followed by x7b003.
        loadUrl(EMBED_URL + videoId);
    }

    public void handleBackPress(Activity activity)
    {
        activity.finish();
    }
}
