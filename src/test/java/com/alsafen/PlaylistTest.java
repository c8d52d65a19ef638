/*
 * Robolectric tests of the playlist and player screens, reached from home through Videos and then
 * a row tap. The app talks to AppStart's local server through the api.url system property. Two
 * tests point that property at a failing path or at a server that returns an empty page, and
 * restore it in finally. Network state is switched by setting or clearing the active NetworkInfo
 * on the ConnectivityManager shadow.
 */
package com.alsafen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsafen.UI.DMWebVideoView;
import com.alsafen.UI.PlayList_videos;
import com.alsafen.UI.videoPlayer;
import com.paging.listview.PagingListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static com.alsafen.AppStart.follow;
import static com.alsafen.AppStart.launch;
import static com.alsafen.AppStart.settle;
import static com.alsafen.AppStart.tap;
import static com.alsafen.AppStart.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Kept from the start, so that online(true) restores the same connected NetworkInfo that
     * online(false) cleared.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private PlayList_videos openList() throws Exception {
        return (PlayList_videos) follow(tap(launch(), "Videos"));
    }

    private void online(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Checks the shared error panel: its visibility, and its message text against the string
     * resource.
     */
    private static void assertPanel(Activity screen, int textId, int visibility) {
        assertEquals(visibility, screen.findViewById(R.id.layout_network).getVisibility());
        assertEquals(screen.getString(textId), ((TextView) screen.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void listShowsPage1AndReachingItsEndLoadsPage2() throws Exception {
        PlayList_videos list = openList();
        // Requests answer on other threads, so settle polls for up to about 5 s until the first
        // page of 10 rows has arrived.
        assertTrue(settle(() -> list.list.size() == 10));
        ListView rows = list.findViewById(R.id.listView);
        assertEquals("Bayan 1: Patience", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(settle(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null));
        // Selecting row 9, the last of 10, brings the list to its end, which must load page 2 and
        // grow the list to 20.
        rows.setSelection(9);
        assertTrue(settle(() -> list.list.size() == 20));
        assertEquals("Bayan 11: Knowledge", list.list.get(10).title);
    }

    @Test
    public void tappingARowPlaysThatVideoAndBackLeaves() throws Exception {
        PlayList_videos list = openList();
        assertTrue(settle(() -> list.list.size() == 10));
        // Row 2 is the third video; its id x7b003 travels as the id extra and becomes the end of
        // the embed URL.
        videoPlayer player = (videoPlayer) follow(tapRow(list, 2));
        assertEquals("x7b003", player.getIntent().getStringExtra("id"));
        DMWebVideoView video = player.findViewById(R.id.dmWebVideoView);
        assertEquals(DMWebVideoView.EMBED_URL + "x7b003", shadowOf(video).getLastLoadedUrl());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void offlineBothScreensShowTheNoNetworkPanelAndRefreshRetriesOnline() throws Exception {
        online(false);
        PlayList_videos list = openList();
        assertPanel(list, R.string.no_network, View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());
        online(true);
        // Refresh retries once the network is back, and the panel must be gone once the first page
        // has loaded.
        list.findViewById(R.id.refresh).performClick();
        assertTrue(settle(() -> list.list.size() == 10));
        assertEquals(View.GONE, list.findViewById(R.id.layout_network).getVisibility());

        online(false);
        videoPlayer player = (videoPlayer) follow(tapRow(list, 0));
        DMWebVideoView video = player.findViewById(R.id.dmWebVideoView);
        assertPanel(player, R.string.no_network, View.VISIBLE);
        // Nothing was loaded while offline, so the web view's last loaded URL is still null.
        assertNull(shadowOf(video).getLastLoadedUrl());
        online(true);
        // Checked right after the click, without settle: the video view must already be visible
        // and hold row 0's page, x7b001.
        player.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(DMWebVideoView.EMBED_URL + "x7b001", shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void aFailedRequestShowsTheWentWrongPanel() throws Exception {
        String api = AppStart.server().url();
        // Appending /missing sends the list request to a path the test expects to fail, which must
        // show the went_wrong panel with refresh on offer.
        System.setProperty("api.url", api + "/missing");
        try {
            PlayList_videos list = openList();
            assertTrue(settle(() -> list.findViewById(R.id.layout_network).getVisibility() == View.VISIBLE));
            assertPanel(list, R.string.went_wrong, View.VISIBLE);
            assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());
            assertEquals(View.VISIBLE, list.findViewById(R.id.refresh).getVisibility());
        } finally {
            // Restored in finally because a system property lasts for the whole JVM and later
            // tests read it.
            System.setProperty("api.url", api);
        }
    }

    @Test
    public void anEmptyPlaylistEndsLoading() throws Exception {
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress().getPort().
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            // Every request gets the same page with no items and has_more false, so the list
            // should stop after one call.
            byte[] page = "{\"page\":1,\"limit\":10,\"list\":[],\"has_more\":false}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
            // Counted only after the reply has been written and closed.
            served.incrementAndGet();
        });
        empty.start();
        String api = AppStart.server().url();
        System.setProperty("api.url", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            PlayList_videos list = openList();
            PagingListView rows = list.findViewById(R.id.listView);
            // Waits for exactly one request and for loading to end; a repeated request would push
            // served past 1 and the condition would never hold.
            assertTrue(settle(() -> served.get() == 1 && !rows.isLoading()));
            assertTrue(list.list.isEmpty());
        } finally {
            System.setProperty("api.url", api);
            empty.stop(0);
        }
    }
}
