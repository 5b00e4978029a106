/*
 * Adds the feed fragment to a plain FragmentActivity inside a frame of fixed size, then checks
 * that the list has more than one item, has laid out rows, and that its first row is exactly as
 * tall as the list.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The short-video feed: its pages (from DataCreate) fill a full-screen list. No media is loaded here. */
public class TiokRecommendFragmentTest extends AppHarness {

    @Test
    public void feedShowsFullScreenPages() throws Exception {
        // A bare FragmentActivity hosts the fragment, so only the fragment's own layout and data
        // are in play.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        TiokRecommendFragment fragment = new TiokRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        // A fixed 1080 × 1920 measure and layout gives the list a known non-zero height to compare
        // the page against.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1080, 1920);
        idle(200);

        RecyclerView rv = fragment.getView().findViewById(R.id.recyclerview);
        assertTrue(rv.getAdapter().getItemCount() > 1);
        assertTrue(rv.getChildCount() > 0);
        assertTrue(rv.getHeight() > 0);
        // The first child's height must equal the list's own height, one page per screen.
        assertEquals("a page fills the feed", rv.getHeight(), rv.getChildAt(0).getHeight());
    }
}
