/*
 * Shows a playlist as a paging list that grows one API page at a time. RequestVideo either swaps
 * the list for a no-network view with a refresh button, or asks the API for a page. Success
 * appends the videos and advances currentPage, and failure shows an error view. Item taps go
 * through an interstitial ad first: the tapped position is kept in selectedIndex, and adClosed
 * opens the video player for it. currentPage, hasmore and list are the state the listeners share.
 */
package com.alsafen.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.alsafen.ApiClasses.PlayListResponse;
import com.alsafen.ApiClasses.VideoObject;
import com.alsafen.R;
import com.alsafen.helper.GoogleAds;
import com.alsafen.listener.InterstitialAdListener;
import com.paging.listview.PagingListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayList_videos extends Activity implements InterstitialAdListener
{
    /**
     * Next page to request; starts at 1 and becomes the returned page plus one after each
     * non-empty result.
     */
    int currentPage=1;
    /**
     * Backing list of the adapter; each loaded page is appended to it.
     */
    public ArrayList<VideoObject> list;
    ProgressDialog progressDialog;
    PagingListView listView;
    VideoAdapter adapter;
    ApiClient apiClient;
    boolean showads=true;
    GoogleAds googleAds;
    /**
     * Tapped position, kept so adClosed can open that video after the ad.
     */
    int selectedIndex;
    int limit;
    /**
     * Cleared by an empty page or by has_more from the API; while false, scrolling ends paging
     * instead of requesting.
     */
    boolean hasmore;
    TextView tvError;
    ImageView imgError;

    String noNetwork="";
    String wentWrong="";
    ImageButton refresh;

    RelativeLayout layoutNetwork;
    boolean showMenu=false;

    boolean isLoading=true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_videos);
        hasmore=true;

        noNetwork=getResources().getString(R.string.no_network);
        wentWrong=getResources().getString(R.string.went_wrong);

        tvError=(TextView)findViewById(R.id.tv_error);
        imgError=(ImageView)findViewById(R.id.img_error);

        refresh=(ImageButton)findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries the page that was due, so a failed or offline request leaves currentPage
                // where it was.
                RequestVideo(currentPage);
            }
        });

        layoutNetwork=(RelativeLayout) findViewById(R.id.layout_network);
        listView = (PagingListView) findViewById(R.id.listView);

         list=new ArrayList<VideoObject>();


        adapter=new VideoAdapter(getApplicationContext(),R.layout.video_cell,list);
        listView.setAdapter(adapter);
        // onCreate itself makes no request; every page, the first included, comes from
        // onLoadMoreItems or the refresh button.
        listView.setHasMoreItems(true);
        listView.setPagingableListener(new PagingListView.Pagingable()
        {
            @Override
            public void onLoadMoreItems() {
               if(hasmore)
                    RequestVideo(currentPage);
                else
                   listView.onFinishLoading(hasmore,null);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                selectedIndex=position;
                // With showads true the ad is shown, and the video opens later in adClosed instead
                // of here.
                if(showads)
                {
                    showads=true;
                    googleAds.showInterstetialAds();
                }
                else if(selectedIndex<list.size())
                {

                    showads=true;
                    String s = list.get(selectedIndex).id;
                    Intent in = new Intent(getApplicationContext(),  videoPlayer.class);
                    in.putExtra("id", s);
                    startActivity(in);
                }

           }
        });


        AdView adview = (AdView)findViewById(R.id.adView);
        adview.setVisibility(View.GONE);
        try
        {
            googleAds=new GoogleAds(getApplicationContext(), adview);
        }
        catch(Exception e)
        {
            Log.i("abc",e.toString());
        }


        // Registers this activity for adClosed, then requests the first interstitial.
        googleAds.setInterstitialAdListener(this);
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id), false);


        // Uses the no-argument constructor, unlike MainActivity's registration client.
        apiClient=new ApiClient();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    public void RequestVideo(int page)
    {
        // Offline, the list is hidden and the error view with refresh is shown, with no request
        // made.
        if (!Constants.isNetworkConnected(this))
        {
            showMenu = true;
            isLoading = false;

            tvError.setText(noNetwork);
            imgError.setImageResource(R.drawable.ic_wifi);
            layoutNetwork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);


        }
        else
        {
            listView.setVisibility(View.VISIBLE);

            showMenu=false;
            isLoading=true;
            // The error view keeps its no-network text but is hidden on this path.
            tvError.setText(noNetwork);
            imgError.setImageResource(R.drawable.ic_wifi);
            layoutNetwork.setVisibility(View.GONE);
            refresh.setVisibility(View.INVISIBLE);

        apiClient.m_ApiService.getPlayList(page, new Callback<PlayListResponse>() {
                @Override
                public void success(PlayListResponse playListResponse, Response response)
                {
                    // An empty page leaves currentPage and the list unchanged, and ends paging.
                    if (playListResponse.list.size() > 0)
                    {
                        // Taken from the response rather than incremented, so the next request
                        // follows the server's page number; page 2 leads to 3.
                        currentPage = playListResponse.page + 1;
                        limit = playListResponse.limit;
                        hasmore = playListResponse.has_more;

                        list.addAll(playListResponse.list);
                        // Reattaches the adapter so the list shows the appended items.
                        listView.setAdapter(adapter);
                        listView.setHasMoreItems(hasmore);
                        listView.setIsLoading(false);
                        // Scrolls to the first item of the new page, e.g. after a second page
                        // of 3 items, size 13 gives position 10.
                        listView.setSelection(list.size() - playListResponse.list.size());
                    }
                    else
                    {
                        hasmore = false;
                        // Tells the list that paging has ended, with nothing new to add.
                        listView.onFinishLoading(hasmore, null);
                    }
                    Log.i("Response", "Success");
                }

                @Override
                public void failure(RetrofitError error)
                {
                    // progressDialog is only hidden if one exists.
                    if (progressDialog != null)
                        progressDialog.hide();
                    Log.i("Response", "Failed");
                    isLoading=false;

                    showMenu =true;
                    // The list is swapped for the error view; refresh then retries the same
                    // currentPage.
                    listView.setVisibility(View.GONE);
                    tvError.setText(wentWrong);
                    imgError.setImageResource(R.drawable.ic_face);
                    layoutNetwork.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.VISIBLE);

                }
            });
    }
    }

    @Override
    public void adClosed()
    {
        // Requests the next interstitial before opening the video.
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id), false);
       // Same bounds check as the tap handler, so a stale index opens nothing.
       if(selectedIndex<list.size())
       {
           String s = list.get(selectedIndex).id;
           Intent in = new Intent(getApplicationContext(), videoPlayer.class);
           in.putExtra("id", s);
           startActivity(in);
       }
    }


    public void goBack(View v)
    {
        finish();

    }
}
