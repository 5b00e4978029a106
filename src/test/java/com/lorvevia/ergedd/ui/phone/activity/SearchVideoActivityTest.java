package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;

import org.junit.Test;

/** Video search: by route, by typed keyword with the hot words shown, a result row opening its album, more results. */
public class SearchVideoActivityTest extends ListHarness {

    @Test
    public void routeSearchesItsKeyword() throws Exception {
        Activity search = route("search/video/小星星", SearchVideoActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_view);
        assertRows(8, results);
        assertTrue(server.LocalServer.requests().stream().anyMatch(r -> r.contains("/searches")));
    }

    @Test
    public void showsHotWordsThenSearchesTypedKeyword() throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragmentV3) {
                f.getView().findViewById(R.id.main_top_bar).findViewById(R.id.search).performClick();
            }
        }
        Activity search = start(nextStarted());
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        waitFor(() -> hot.getChildCount() > 0);
        assertEquals("the server's three video hot words", 3, hot.getChildCount());

        ((EditText) search.findViewById(R.id.search_song_name)).setText("儿歌");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.search_content_view);
        assertRows(3, results);
    }

    @Test
    public void albumRowOpensTheAlbum() throws Exception {
        Activity search = route("search/video/小星星", SearchVideoActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_view);
        assertRows(8, results);
        layout(results);
        View albumRow = null;
        for (int i = 0; i < results.getChildCount() && albumRow == null; i++) {
            View row = results.getChildAt(i);
            if (results.getAdapter().getItemViewType(results.getChildAdapterPosition(row)) == 4) {
                albumRow = row;
            }
        }
        assertNotNull("an album row", albumRow);
        albumRow.performClick();
        Intent album = nextStarted();
        assertNotNull(album);
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(101, ((Album) album.getSerializableExtra("album")).getId());
    }

    @Test
    public void moreResultsListsTheKindAsked() throws Exception {
        SearchListAllInfo info = new SearchListAllInfo();
        info.setShowType(1);
        info.setTitleType(2);
        info.setTitle("视频");
        info.setKeyword("小星星");
        info.setRequestId("");
        SearchVideoMoreListActivity.start(route("search/video/小星星", SearchVideoActivity.class), info);
        Activity more = start(nextStarted());
        assertTrue(rows(more.findViewById(R.id.recycler_view)) > 0);
    }
}
