package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.view.AudioAlbumItemView;
import com.lorvevia.ergedd.view.audio.AudioMediaView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The audio tab: from the main screen's tab button, the stand-in's categories and albums load; an album opens its
 * list; the banners show in its banner row and open their albums. With audio playing, the mini player sits above the
 * tab bar: its button pauses, and the tab bar still works.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAudioCollectionFragmentV2Test extends AudioHarness {

    /** Opens the audio tab by a touch on its button, and gives its collection once something loaded. */
    private static NewAudioCollectionFragmentV2 openAudioTab(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.btn_phone_main_audio));
        waitFor(() -> main.audioFragment.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NewAudioCollectionFragmentV2
                && ((NewAudioCollectionFragmentV2) f).adapter != null && ((NewAudioCollectionFragmentV2) f).adapter.getItemCount() > 0));
        NewAudioCollectionFragmentV2 collection = null;
        for (Fragment f : main.audioFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof NewAudioCollectionFragmentV2) {
                collection = (NewAudioCollectionFragmentV2) f;
            }
        }
        assertNotNull("the audio tab shows its collection", collection);
        assertTrue(collection.adapter.getItemCount() > 0);
        return collection;
    }

    @Test
    public void audioTabListsAlbumsAndOpensOne() throws Exception {
        MainActivity main = (MainActivity) startApp();
        NewAudioCollectionFragmentV2 collection = openAudioTab(main);

        RecyclerView rv = collection.bannerList;
        View album = null;
        for (int position = 0; album == null && position < collection.adapter.getItemCount(); position++) {
            rv.scrollToPosition(position);
            idle(100);
            album = find(rv, AudioAlbumItemView.class);
        }
        assertNotNull("an album tile shows", album);
        album.requestRectangleOnScreen(new Rect(0, 0, album.getWidth(), album.getHeight()), true);
        idle(100);
        drawPng(rv, "audio_tab_list");
        tap(album);
        Intent next = nextStarted();
        assertEquals(AudioPlayListActivity.class.getName(), next.getComponent().getClassName());
        AudioPlaylistModel playlist = (AudioPlaylistModel) next.getSerializableExtra(AudioPlayListActivity.EXTRA_PLAYLIST);
        assertEquals(((android.widget.TextView) album.findViewById(R.id.title)).getText().toString(), playlist.getName());
    }

    /** The shipped banners show in the tab's banner row, and a touch on one opens its album. */
    @Test
    public void audioTabShowsBannersAndOneOpensItsAlbum() throws Exception {
        MainActivity main = (MainActivity) startApp();
        RecyclerView rv = openAudioTab(main).bannerList;
        int[] slots = {R.id.banner1, R.id.banner2, R.id.banner3};   // left, right-top, right-bottom
        waitFor(() -> java.util.Arrays.stream(slots).allMatch(id -> rv.findViewById(id) != null
                && ((ImageView) rv.findViewById(id)).getDrawable() != null));
        drawPng(rv, "audio_tab_banners");
        for (int id : slots) {
            ImageView slot = rv.findViewById(id);
            assertTrue("each slot of the row shows a banner", slot != null && slot.getDrawable() != null);
        }
        ImageView left = rv.findViewById(R.id.banner1);
        tap(left);
        Intent next = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        // the left banner is the data's first, 经典儿歌 (album 101), jump type 1 with no URL: its album page
        assertEquals(101, ((Album) next.getSerializableExtra(VideoAlbumActivity.EXTRA_ALBUM)).getId());
    }

    @Test
    public void miniPlayerAndTabBarWorkAfterAudioTab() throws Exception {
        play(audios(20101, 20102), "睡前儿歌", 201);
        MainActivity main = (MainActivity) startApp();
        tap(main.findViewById(R.id.btn_phone_main_audio));
        RealTime.settle(2000);
        View mini = find(main.getWindow().getDecorView(), AudioMediaView.class);
        assertNotNull("the mini player shows", mini);
        drawPng(main.getWindow().getDecorView(), "audio_tab_mini_player");

        tap(mini.findViewById(R.id.audio_media_controller));
        RealTime.settle(1000);
        waitFor(() -> !AudioPlayerService.isPlaying());
        assertFalse("its button pauses", AudioPlayerService.isPlaying());

        tap(main.findViewById(R.id.btn_phone_main_study));
        RealTime.settle(1000);
        assertTrue("the study tab opens", main.currentFragment instanceof StudyFragment);
    }
}
