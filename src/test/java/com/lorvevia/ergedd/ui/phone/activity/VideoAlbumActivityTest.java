/*
 * Opens album pages by passing an album link to Utility.parseTargetUrl from the started main
 * screen, then checks which fragment the page puts in its container. A paid album gets the
 * purchase fragment, with intro and list tabs and a price on the purchase bar. A free album gets
 * the plain list fragment and no purchase bar. A type-2 video row starts IqiyiVideoActivity with
 * that video's id.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumNormalFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumPurchaseFragment;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


/** The album page, opened by the app's own link handling (ergedd://album/ID), filled from the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAlbumActivityTest extends AppHarness {

    /**
     * Goes through the app's own link parsing rather than building the intent, and returns only
     * once the container holds a fragment, which is not yet there right after start.
     */
    private VideoAlbumActivity openAlbum(int id) throws Exception {
        Activity main = startApp();
        Utility.parseTargetUrl(main, "ergedd://album/" + id);
        VideoAlbumActivity album = (VideoAlbumActivity) start(nextStarted());
        waitFor(() -> album.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        return album;
    }

    @Test
    public void paidAlbumShowsIntroAndListTabsWithItsPrice() throws Exception {
        VideoAlbumActivity album = openAlbum(105);
        Fragment f = album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(f), f instanceof VideoAlbumPurchaseFragment);
        VideoAlbumPurchaseFragment pf = (VideoAlbumPurchaseFragment) f;
        // Page 1 may not exist when the fragment first shows, so the wait covers both the adapter
        // and that page.
        waitFor(() -> pf.pagerAdapter != null && pf.pagerAdapter.getPage(1) != null);
        assertEquals(2, pf.pagerAdapter.getCount());
        VideoAlbumNormalFragment list = (VideoAlbumNormalFragment) pf.pagerAdapter.getPage(1);
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() > 0);
        // In the served data, album 105's list holds two videos.
        assertEquals(2, list.adapter.getDataCount());

        // the 简介 and 视频 tabs switch the pages by touch
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pf.getView().findViewById(R.id.audio_purchase_top_bar)).getChildAt(0);
        ViewPager pager = pf.getView().findViewById(R.id.id_stickynavlayout_viewpager);
        // Tab children 0 and 1 map to pager items 0 and 1.
        tap(tabs.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
        // 简介 loads the album's page from the stand-in, its name and description from the data
        android.webkit.WebView intro = find(pf.pagerAdapter.getPage(0).getView(), android.webkit.WebView.class);
        // The intro's WebView loads after the tab switch, so its URL is waited for.
        waitFor(() -> shadowOf(intro).getLastLoadedUrl() != null);
        String url = shadowOf(intro).getLastLoadedUrl();
        // The URL must be on LocalServer's base address, which lets the test fetch the page itself
        // with a plain URL stream.
        assertTrue(url, url.startsWith(server.LocalServer.baseUrl() + "/"));
        String page;
        // Reads the whole page as UTF-8, so the album's name and description can be searched in
        // it.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // Finds album 105 in the same data LocalServer serves and requires both its name and its
        // description in the page; if no entry has that id, nothing is checked.
        for (com.google.gson.JsonElement a : data().getAsJsonArray("albums")) {
            if (a.getAsJsonObject().get("id").getAsInt() == 105) {
                assertTrue(page, page.contains(a.getAsJsonObject().get("name").getAsString())
                        && page.contains(a.getAsJsonObject().get("description").getAsString()));
            }
        }
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        assertEquals(View.VISIBLE, album.purchaseView.getVisibility());
        String button = ((TextView) album.purchaseView.findViewById(R.id.purchase_btn)).getText().toString();
        // The price only has to appear somewhere in the button text.
        assertTrue(button, button.contains("9.9"));

        // once the header has folded away, the top bar's back arrow still shows and takes a finger
        AppBarLayout bar = pf.getView().findViewById(R.id.video_appbar);
        // The header has fully collapsed when the app bar's top equals minus its total scroll
        // range.
        waitFor(() -> bar.getTop() == -bar.getTotalScrollRange());
        drawPng(album.getWindow().getDecorView(), "paid_album_collapsed");
        // The tap goes to the back arrow in the fragment's own top bar, not the activity's.
        tap(pf.topBarView.findViewById(R.id.topbar_left_action_image));
        assertTrue("the back arrow closes the page", album.isFinishing());
    }

    @Test
    public void freeAlbumListsItsVideosWithoutPurchase() throws Exception {
        VideoAlbumActivity album = openAlbum(101);
        Fragment f = album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(f), f instanceof VideoAlbumNormalFragment);
        VideoAlbumNormalFragment list = (VideoAlbumNormalFragment) f;
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() > 0);
        // Album 101 gives three rows and no purchase bar.
        assertEquals(3, list.adapter.getDataCount());
        assertEquals(View.GONE, album.purchaseView.getVisibility());
    }

    /** A video of type 2 (the data's 10601, album 106) plays in the web player, not the app's own. */
    @Test
    public void typeTwoVideoOpensTheWebPlayer() throws Exception {
        VideoAlbumActivity album = openAlbum(106);
        VideoAlbumNormalFragment list = (VideoAlbumNormalFragment) album.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() > 0);
        RecyclerView rows = list.playlistView;
        // A short idle lays out the rows, so position 0 has a view holder to tap.
        idle(100);
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IqiyiVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10601, next.getIntExtra(IqiyiVideoActivity.VIDEO_ID_EXTRA, 0));
    }
}
