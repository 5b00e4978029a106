/*
 * Starts VideoPlayListActivity after the app start, with playlist id 102 and a name as extras. It
 * waits until the RecyclerView's adapter reports rows and expects exactly two.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Test;


/** A playlist's video list, loaded from the stand-in server (playlist 102 holds two videos). */
public class VideoPlayListActivityTest extends AppHarness {

    @Test
    public void listsThePlaylistVideos() throws Exception {
        startApp();
        Intent intent = new Intent(app, VideoPlayListActivity.class);
        intent.putExtra("SONG_LIST_ID", 102);
        intent.putExtra("SONG_LIST_NAME", "list");
        VideoPlayListActivity list = (VideoPlayListActivity) start(intent);
        RecyclerView rv = list.findViewById(R.id.rview_phone_playlist_list);
        // The wait ends as soon as there are any rows; the exact count is checked afterwards.
        waitFor(() -> rv.getAdapter().getItemCount() != 0);
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
