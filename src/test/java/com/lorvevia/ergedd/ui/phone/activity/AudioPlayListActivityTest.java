/*
 * Covers the album audio list screen. open() fetches the playlist model synchronously through the
 * app's own Retrofit API, starts the screen with it, and waits in real time for loading. Albums
 * 201 and 202 show an AudioPlayListActivityFragment, while album 203 shows the purchase fragment
 * and view. Tapping a row starts the lyric screen and loads the album's tracks into
 * AudioPlayerService. The older list fragment and the purchase button under a slow network are
 * tested separately.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioListViewHolder;
import com.lorvevia.ergedd.ui.phone.fragment.AudioPlayListActivityFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioPlaystListActivityFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioPurchaseFragment;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.audio.AudioMediaView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** An album's audio list: a free album lists its audios and a tap plays one; a paid album opens its purchase page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayListActivityTest extends AudioHarness {

    /**
     * execute() runs the call on the test thread, so the screen starts with the same playlist
     * model the server returned.
     */
    private AudioPlayListActivity open(int playlistId) throws Exception {
        AudioPlayListActivity.startWithPlaylist(app, RetrofitAdapter.getInstance().create(AudioAPI.class)
                .playlist(String.valueOf(playlistId)).execute().body().getData());
        AudioPlayListActivity activity = (AudioPlayListActivity) start(nextStarted());
        RealTime.settle(1500);
        return activity;
    }

    @Test
    public void freeAlbumListsAudiosAndPlaysTappedRow() throws Exception {
        audios(20101, 20102, 20103);
        AudioPlayListActivity activity = open(201);
        AudioPlayListActivityFragment list = (AudioPlayListActivityFragment) activity.currentFragment;
        RecyclerView rv = list.recyclerView;
        // The adapter exists only after loading, so both its presence and its 3 rows are awaited.
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() == 3);
        assertEquals(3, list.adapter.getDataCount());
        drawPng(activity.getWindow().getDecorView(), "audio_album_free");

        // A header, when present, takes adapter position 0, which puts the first audio at 1;
        // without one it is at 0.
        tap(rv.findViewHolderForAdapterPosition(list.adapter.hasHeader() ? 1 : 0).itemView);
        RealTime.settle(1000);
        assertEquals(LrcActivity.class.getName(), nextStarted().getComponent().getClassName());
        // runService lets the service handle what the tap sent it. After that it holds all 3
        // tracks, plays index 0 and is playing.
        runService(AudioPlayerService.class);
        assertEquals(3, AudioPlayerService.getPlaylistSize());
        assertEquals(0, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());
    }

    /** While a track of another album plays, the row tapped here shows as the playing one. */
    @Test
    public void rowTappedAfterAnotherAlbumsTrackShowsPlaying() throws Exception {
        // A track from album 201 is already playing. The test therefore shows the playing mark
        // follows the tapped album 202, not the old one.
        play(audios(20101, 20102), "睡前儿歌", 201);
        audios(20201, 20202);
        AudioPlayListActivity activity = open(202);
        AudioPlayListActivityFragment list = (AudioPlayListActivityFragment) activity.currentFragment;
        RecyclerView rv = list.recyclerView;
        waitFor(() -> list.adapter != null && list.adapter.getDataCount() == 2);
        int first = list.adapter.hasHeader() ? 1 : 0;
        AudioListViewHolder row = (AudioListViewHolder) rv.findViewHolderForAdapterPosition(first);
        // The play icon marks the playing row, so it must be hidden before the tap.
        assertFalse("not playing before the tap", row.playIcon.isShown());

        tap(row.itemView);
        RealTime.settle(1000);
        // The service must have switched to the 2-track album before the row can be expected to
        // show as playing.
        waitFor(() -> AudioPlayerService.isPlaying() && AudioPlayerService.getPlaylistSize() == 2);
        // The view holder is looked up again on each poll because rebinding can replace it.
        waitFor(() -> ((AudioListViewHolder) rv.findViewHolderForAdapterPosition(first)).playIcon.isShown());
        assertTrue("the tapped row shows as playing",
                ((AudioListViewHolder) rv.findViewHolderForAdapterPosition(first)).playIcon.isShown());
    }

    /** The older list page, for an album the server has no record of: its first page fails and says so. */
    @Test
    public void olderListShowsErrorWhenFirstPageHasNoRecord() throws Exception {
        // Album 201 only supplies a host activity; the fragment under test is added by hand below.
        AudioPlayListActivity activity = open(201);
        AudioPlaylistModel unknown = new AudioPlaylistModel();
        unknown.setId(999);
        Bundle args = new Bundle();
        // The fragment reads its album from this argument key, and the server has no record for id
        // 999.
        args.putSerializable("PARMS_PLAYLIST", unknown);
        AudioPlaystListActivityFragment list = new AudioPlaystListActivityFragment();
        list.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View error = list.getView().findViewById(R.id.img_network_error_default);
        waitFor(error::isShown);
        assertTrue("the error shows", error.isShown());
        assertFalse("the loading bar stops", list.getView().findViewById(R.id.pbar_network_error_loading).isShown());
    }

    @Test
    public void paidAlbumOpensPurchasePage() throws Exception {
        AudioPlayListActivity activity = open(203);
        // Album 203 is paid, so the current fragment is the purchase page and the purchase view is
        // visible.
        assertTrue(activity.currentFragment instanceof AudioPurchaseFragment);
        assertEquals(View.VISIBLE, activity.purchaseView.getVisibility());
        drawPng(activity.getWindow().getDecorView(), "audio_album_paid");
        // Its 简介/音频 tabs switch the pages by touch.
        com.ogaclejapan.smarttablayout.SmartTabLayout tabs = activity.findViewById(R.id.audio_purchase_top_bar);
        androidx.viewpager.widget.ViewPager pages = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // Each tab tap must move the pager to that tab's index, 0 then 1.
        tap(tabs.getTabAt(0));
        assertEquals(0, pages.getCurrentItem());
        tap(tabs.getTabAt(1));
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * With audio playing the mini player comes up at the bottom before the album does (a slow network); the paid
     * album's 购买 then shows above it and opens the chooser.
     */
    @Test
    public void paidAlbumBuyIsNotUnderTheMiniPlayer() throws Exception {
        Activity main = startApp();
        play(audios(20101, 20102), "睡前儿歌", 201);
        // The 2000 ms latency holds the album back so the mini player is attached first. The
        // finally block resets it, so later tests run without delay even if a wait fails.
        LocalServer.setLatency(2000);
        AudioPlayListActivity album;
        try {
            Utility.parseTargetUrl(main, "ergedd://audio/playlist/203");
            album = (AudioPlayListActivity) start(nextStarted());
            // This is asserted while the album is still loading, which is what proves the order.
            assertNotNull("the mini player came first", find(album.getWindow().getDecorView(), AudioMediaView.class));
            waitFor(album.purchaseView::isShown);
        } finally {
            LocalServer.setLatency(0);
        }
        View mini = find(album.getWindow().getDecorView(), AudioMediaView.class);
        assertTrue("the mini player shows", mini.isShown());
        drawPng(album.getWindow().getDecorView(), "audio_album_paid_mini_player");
        // The button is tapped through the view tree, so it must be reachable above the mini
        // player. The chooser is then found by its class's simple-name tag.
        tap(album.purchaseView.findViewById(R.id.purchase_btn));
        assertNotNull("the purchase chooser opens", album.getSupportFragmentManager()
                .findFragmentByTag(PurchaseChooseDialog.class.getSimpleName()));
    }
}
