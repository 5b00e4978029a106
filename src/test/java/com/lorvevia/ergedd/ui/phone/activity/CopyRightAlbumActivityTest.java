package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListVideoHolder;
import com.lorvevia.ergedd.util.ChannelUtil;

import org.junit.Test;

/**
 * A copyright album (nothing in the app starts it; reached by its own start method): on a Google Play install it
 * lists the album's videos locked until shared, on other installs it hands over to the album page.
 */
public class CopyRightAlbumActivityTest extends AppHarness {

    /**
     * Builds a fresh album with id 101 on each call. That id is what both tests check, as the
     * "albums/101/videos" request and as the "101" albumId extra.
     */
    private static Album album() {
        Album album = new Album();
        album.setId(101);
        album.setName("经典儿歌");
        return album;
    }

    @Test
    public void googlePlayInstallListsTheAlbumsVideosLocked() throws Exception {
        Activity main = startApp();
        // Clears any cached channel so the preference written next is the one that gets read. The
        // finally block clears it again so later tests don't inherit the Google Play channel.
        ChannelUtil.clearChannel(app);
        app.getSharedPreferences("channel", Context.MODE_PRIVATE).edit().putString("channel", "googleplay").commit();
        try {
            CopyRightAlbumActivity.start(main, album(), "经典儿歌", "banner", "k");
            // Marks the request log before the page starts, so requested() only looks at requests
            // made from this point on.
            int mark = CodeSignIn.mark();
            Activity page = start(nextStarted());
            RecyclerView list = page.findViewById(R.id.recyclerview);
            // Waits for more than one row because the header alone already gives a count of 1
            // before the videos arrive.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            assertTrue(CodeSignIn.requested(mark, "albums/101/videos"));
            assertEquals("header and the album's 3 videos", 4, list.getAdapter().getItemCount());
            idle(100);
            // Position 1 is the first video, after the header at position 0.
            VideoListVideoHolder row = (VideoListVideoHolder) list.findViewHolderForAdapterPosition(1);
            assertEquals(View.VISIBLE, row.lockIcon.getVisibility());
            tap(row.itemView);
            idle(500);
            assertNull("a locked video does not play", nextStarted());
        } finally {
            ChannelUtil.clearChannel(app);
        }
    }

    @Test
    public void otherInstallsOpenTheAlbumPage() throws Exception {
        Activity main = startApp();
        CopyRightAlbumActivity.start(main, album(), "经典儿歌", "banner", "k");
        Activity page = start(nextStarted());
        // The page finishes itself and queues the album page instead. The albumId extra carries
        // the id as a string.
        assertTrue(page.isFinishing());
        Intent next = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("albumId"));
    }
}
