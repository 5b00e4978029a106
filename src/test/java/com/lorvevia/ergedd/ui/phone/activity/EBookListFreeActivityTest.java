/*
 * Follows a free album from the picture-book list through EBookListFreeActivity into
 * EBookActivity. It checks that the reader turns its pages by itself as each page's sound ends. A
 * fresh player is set up before the test and every sound lasts 3 s. The test therefore waits for
 * the reader's current item to move from 0 to 1 to 2, and then for the finished view to appear.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.category;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.freshPlayer;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A free album: its book list, and the reader that plays a book's pages one after the other. */
public class EBookListFreeActivityTest extends AppHarness {

    @Before
    public void newPlayer() throws Exception {
        freshPlayer();
    }

    @Test
    public void freeAlbumBookPlaysPageAfterPage() throws Exception {
        // every page sound lasts 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        EBookListActivity.start(startApp(), category(3));
        EBookListActivity albums = (EBookListActivity) start(nextStarted());
        waitFor(() -> albums.adapter.getItemCount() > 0);
        // Row 0 is the free album; tapping it opens the free book list rather than a VIP detail
        // page.
        tapRow(albums.recyclerView, 0);
        Intent next = nextStarted();
        assertEquals(EBookListFreeActivity.class.getName(), next.getComponent().getClassName());

        EBookListFreeActivity books = (EBookListFreeActivity) start(next);
        waitFor(() -> books.adapter.getItemCount() > 0);
        // The album holds two books, and the first one is opened.
        assertEquals(2, books.adapter.getItemCount());
        tapRow(books.recyclerView, 0);
        // Idles briefly so the start triggered by the tap is recorded before nextStarted reads it.
        idle(100);
        next = nextStarted();
        assertEquals(EBookActivity.class.getName(), next.getComponent().getClassName());

        EBookActivity reader = (EBookActivity) start(next);
        waitFor(() -> reader.pagerAdapter.getCount() > 0);
        // Three pages, none of them locked, since needsPayment is false for this album.
        assertEquals(3, reader.pagerAdapter.getCount());
        assertFalse(reader.needsPayment());
        assertEquals(0, reader.viewPager.getCurrentItem());
        // completeView stays hidden while the pages play and becomes visible only at the end,
        // which is checked last.
        assertNotEquals("the pages are not covered", View.VISIBLE, reader.completeView.getVisibility());
        waitFor(() -> reader.viewPager.getCurrentItem() == 1);
        assertEquals("the first page's sound ends, the second page follows", 1, reader.viewPager.getCurrentItem());
        waitFor(() -> reader.viewPager.getCurrentItem() == 2);
        assertEquals(2, reader.viewPager.getCurrentItem());
        // after the last page the book-finished view (replay, next book) shows
        waitFor(() -> reader.completeView.findViewById(R.id.e_book_replay_button) != null);
        assertNotNull(reader.completeView.findViewById(R.id.e_book_replay_button));
        assertEquals(View.VISIBLE, reader.completeView.getVisibility());
    }
}
