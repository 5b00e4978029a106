/*
 * Starts playback of two audios from album 201 through play(), then opens the album page for
 * playlist 202, fetched through the app's Retrofit AudioAPI. The test waits in real time for the
 * page to settle. The AudioMediaView found in the page's decor view must be visible and carry the
 * playing audio's title. A tap on its list button must then add an AudioListDialog under the tag
 * "AudioListDialog".
 */
package com.lorvevia.ergedd.view.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.view.audio.dialog.AudioListDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The app-wide mini player: a screen resumed while audio plays shows it with the audio's title; its list button opens the queue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioMediaViewTest extends AudioHarness {

    @Test
    public void showsPlayingAudioAndOpensQueue() throws Exception {
        play(audios(20101, 20102), "睡前儿歌", 201);
        AudioPlayListActivity.startWithPlaylist(app, RetrofitAdapter.getInstance().create(AudioAPI.class)
                .playlist("202").execute().body().getData());
        FragmentActivity screen = (FragmentActivity) start(nextStarted());
        RealTime.settle(1000);

        View mini = find(screen.getWindow().getDecorView(), AudioMediaView.class);
        assertNotNull("the mini player is on the screen", mini);
        assertEquals(View.VISIBLE, mini.getVisibility());
        // The title comes from the playback started at the top, not from the playlist the page
        // shows.
        assertEquals("摇篮曲", ((TextView) mini.findViewById(R.id.audio_media_title)).getText().toString());

        drawPng(screen.getWindow().getDecorView(), "mini_player");
        tap(mini.findViewById(R.id.audio_media_list));
        // Real time is needed because the list dialog's fragment is added asynchronously; idling
        // the looper alone is not waited on here.
        RealTime.settle(1000);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("AudioListDialog") instanceof AudioListDialog);
    }
}
