/*
 * Exercises the audio book flow from the main screen. bookTab() switches to the study tab, selects
 * its last pager page, and waits until that page has fully scrolled in and its list has rows. The
 * first test opens a book twice and counts requests to the audiobook media path. It shows the zip
 * is fetched once, unpacked into three page images and sounds, and stored in the local database.
 * The second test swaps in another checksum for the same book, so the screen must close without
 * leaving a directory or a database row.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioBookModel;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.ui.phone.fragment.StudyAudioBookFragment;
import com.lorvevia.ergedd.ui.phone.fragment.StudyFragment;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/** The study tab's last tab lists the audio books; a book is downloaded once, checked, unpacked, stored and played. */
public class AudioBookActivityTest extends AppHarness {

    /** The study tab's book tab, from the main screen, once its list has rows. */
    private RecyclerView bookTab(Activity main) throws Exception {
        tap(main.findViewById(R.id.btn_phone_main_study));
        // A one-element array lets the waitFor lambda hand back the fragment it finds.
        StudyFragment[] study = new StudyFragment[1];
        waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // A StudyFragment can sit in the manager before its pager adapter exists, so only
                // one with an adapter is taken.
                if (f instanceof StudyFragment && ((StudyFragment) f).pagerAdapter != null) {
                    study[0] = (StudyFragment) f;
                }
            }
            return study[0] != null;
        });
        // The book tab is the last page, so its index is the page count minus one.
        int last = study[0].pagerAdapter.getCount() - 1;
        study[0].selectPage(last);
        waitFor(() -> study[0].pagerAdapter.getPage(last) != null);
        Fragment books = study[0].pagerAdapter.getPage(last);
        assertTrue(books instanceof StudyAudioBookFragment);
        // the pager's scroll to the page runs to its end, and the page lies on the screen for a finger
        View step = books.getView();
        // Climbs from the fragment's view to the child that sits directly in the ViewPager; that
        // child's left edge is what the pager's scroll must reach.
        while (!(step.getParent() instanceof ViewPager)) {
            step = (View) step.getParent();
        }
        View page = step;
        View pager = (View) page.getParent();
        // Frames are drawn until the pager's scrollX equals the page's left edge. The non-zero
        // check keeps an unlaid-out page, where both values are 0, from passing early.
        drawFramesUntil(main.getWindow().getDecorView(), () -> page.getLeft() != 0 && pager.getScrollX() == page.getLeft());
        RecyclerView list = books.getView().findViewById(R.id.recyclerview);
        // The list fills after the book data arrives, so rows are awaited before it is returned.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static long zipDownloads() {
        // Counts every logged request containing the audiobook media path; the tests use this as
        // the number of zip downloads.
        return LocalServer.requests().stream().filter(r -> r.contains("/media/audiobook/")).count();
    }

    @Test
    public void bookTabOpensAnAudioBookDownloadedOnce() throws Exception {
        Activity main = startApp();
        RecyclerView list = bookTab(main);
        // The server serves 4 books, so the list must show exactly that many.
        assertEquals("each served picture book", 4, list.getAdapter().getItemCount());
        // The baseline is taken before the tap, so the later plus one counts only this book's
        // download.
        long downloads = zipDownloads();
        tapRow(list, 0);
        Intent open = nextStarted();
        assertEquals(AudioBookActivity.class.getName(), open.getComponent().getClassName());

        AudioBookActivity book = (AudioBookActivity) start(open);
        // The wait ends on either outcome; the assert then tells a shown first page from a closed
        // screen.
        waitFor(() -> book.getPageIndex() == 0 || book.isFinishing());
        assertEquals("the first page shows", 0, book.getPageIndex());
        List<String> files = Arrays.asList(new File(book.audioBookModel.getDirPath()).list());
        assertTrue(files.contains("1.png") && files.contains("1.mp3"));
        // The served book has 3 pages, so files 1 to 3 exist and no 4.png, showing unpacking
        // follows the book's data.
        assertTrue("as many pages as the book's data gives (3)", files.contains("3.png") && files.contains("3.mp3") && !files.contains("4.png"));
        assertNotNull(LocalDatabaseHelper.getHelper().getAudioBookDAO().queryForId(book.audioBookModel.getId()));
        assertEquals(downloads + 1, zipDownloads());

        // Starting the same intent again must use the stored copy, leaving the download count at
        // baseline plus one.
        AudioBookActivity again = (AudioBookActivity) start(open);
        waitFor(() -> again.getPageIndex() == 0 || again.isFinishing());
        assertEquals(0, again.getPageIndex());
        assertEquals("the stored copy is used", downloads + 1, zipDownloads());
    }

    @Test
    public void zipThatFailsTheMd5CheckIsNeitherUnpackedNorStored() throws Exception {
        Activity main = startApp();
        RecyclerView list = bookTab(main);
        tapRow(list, 2);
        // The started intent carries the book as JSON; parsing it gives the exact model the app
        // was about to open.
        AudioBookModel served = GsonUtils.fromJson(nextStarted().getStringExtra(AudioBookActivity.EXTRA_AUDIO_BOOK), AudioBookModel.class);
        // the same book, announced with another checksum than its zip has
        AudioBookModel wrong = GsonUtils.fromJson(GsonUtils.toJson(served).replace(served.getZip_md5(), "0123456789abcdef0123456789abcdef"), AudioBookModel.class);
        AudioBookActivity.start(main, wrong);

        AudioBookActivity book = (AudioBookActivity) start(nextStarted());
        waitFor(book::isFinishing);
        assertTrue("the screen closes", book.isFinishing());
        // A page index of -1 shows no page was ever displayed.
        assertEquals(-1, book.getPageIndex());
        assertFalse(new File(book.audioBookModel.getDirPath()).exists());
        // The wrong model shares the served id, so looking up that id finding nothing proves
        // nothing was stored.
        assertNull(LocalDatabaseHelper.getHelper().getAudioBookDAO().queryForId(served.getId()));
    }
}
