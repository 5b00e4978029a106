package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.view.SongParkItemView;

import org.junit.Test;

import java.util.function.Predicate;

/** All song albums, opened by the song page's album park "more": the recommended albums, numbered; a row opens its album. */
public class SongAlbumListActivityTest extends AppHarness {

    @Test
    public void parkMoreListsRecommendedAlbumsAndOpensOne() throws Exception {
        // song_album_mode is on in the online settings the start fetches: the video tab opens on the song page
        Activity main = startApp();
        String more = data().getAsJsonArray("song_park_items").get(0).getAsJsonObject().get("index_name").getAsString();
        Predicate<View> moreItem = v -> v instanceof SongParkItemView
                && find(v, t -> t instanceof TextView && more.contentEquals(((TextView) t).getText())) != null;
        waitFor(() -> find(main.getWindow().getDecorView(), moreItem) != null);
        tap(find(main.getWindow().getDecorView(), moreItem));
        Intent list = nextStarted();
        assertEquals(SongAlbumListActivity.class.getName(), list.getComponent().getClassName());

        SongAlbumListActivity activity = (SongAlbumListActivity) start(list);
        RecyclerView rv = activity.findViewById(R.id.song_album_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        idle(100);
        // The stand-in recommends albums 101, 103 and 104 (the park's "more" is no album).
        assertEquals(3, rv.getAdapter().getItemCount());

        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent next = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((Album) next.getSerializableExtra(VideoAlbumActivity.EXTRA_ALBUM)).getId());
    }
}
