package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;

import org.junit.Test;

/** All song albums (the album park's "more"): the recommended albums, numbered; a row opens its album. */
public class SongAlbumListActivityTest extends AppHarness {

    @Test
    public void listsRecommendedAlbumsAndOpensOne() throws Exception {
        SongAlbumListActivity.start(app);
        SongAlbumListActivity activity = (SongAlbumListActivity) start(nextStarted());
        RealTime.settle(1000);
        RecyclerView rv = activity.findViewById(R.id.song_album_list);
        idle(100);
        // The stand-in recommends albums 101, 103 and 104.
        assertEquals(3, rv.getAdapter().getItemCount());

        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((Album) next.getSerializableExtra(VideoAlbumActivity.EXTRA_ALBUM)).getId());
    }
}
