/*
 * Hosts VideoPlayListFragment alone in a bare FragmentActivity, with a playlist id and name in its
 * arguments. It then polls until the fragment's list has filled from the local server. Finally it
 * taps the first row and checks that the next started activity is VideoPlayListActivity.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.activity.VideoPlayListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** A category's playlists from the stand-in server; a tap opens the playlist. */
public class VideoPlayListFragmentTest extends AppHarness {

    @Test
    public void listsCategoryPlaylistsAndOpensOne() throws Exception {
        startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare container with a generated id gives the fragment transaction a view to add into;
        // the id has to be set before add() reads it.
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        VideoPlayListFragment fragment = new VideoPlayListFragment();
        Bundle args = new Bundle();
        args.putInt("PARMS_PLAYLIST_ID", 1);
        args.putString("PARMS_PLAYLIST_NAME", "category");
        fragment.setArguments(args);
        // commitNow runs the transaction at once on the resumed host, so getView() below is
        // already created.
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_songlist_fragment_lists);
        // Polls up to 250 times: each pass runs 20 ms of main-looper time and sleeps 20 ms of real
        // time, so background loading can post back; that is about 5 s before the assertion fails.
        for (int i = 0; i < 250 && rv.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(rv.getAdapter().getItemCount() > 0);

        // Lets the list lay out its rows, since findViewHolderForAdapterPosition returns null for
        // a position not yet laid out.
        idle(100);
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        // Robolectric records the started intent rather than launching the activity, so only its
        // target is checked.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayListActivity.class.getName(), next.getComponent().getClassName());
    }
}
