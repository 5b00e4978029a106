package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;


/** What the recommended page's banners and album tiles open: the target the stand-in's data gives each (an album). */
public class ServedTargetsTest extends AppHarness {

    /** The first view with that id under the screen, once the page has made it. */
    private static View first(Activity screen, int id) throws Exception {
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(id) != null);
        assertNotNull("the page shows a view " + screen.getResources().getResourceEntryName(id), decor.findViewById(id));
        return decor.findViewById(id);
    }

    /**
     * Shows the pager page that holds the view by a touch on its tab, as a user does. Robolectric draws no frames by
     * itself: the screen's frames are drawn so that the pager's scroll runs to its end, as on a device.
     */
    private static void showPageOf(View v) throws Exception {
        View page = v;
        while (page.getParent() instanceof View && !(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        if (!(page.getParent() instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) page.getParent();
        if (pager.getScrollX() != page.getLeft()) {
            SmartTabLayout tabs = (SmartTabLayout) find(v.getRootView(), t -> t instanceof SmartTabLayout && t.isShown());
            assertNotNull("the page's tabs show", tabs);
            // pages are placed from the current one, which may stand at any offset: the page's place is counted from it
            tap(tabs.getTabAt(pager.getCurrentItem() + (page.getLeft() - pager.getScrollX()) / pager.getWidth()));
        }
        View shown = page;
        drawFramesUntil(v.getRootView(), () -> pager.getScrollX() == shown.getLeft());
    }

    private void opensAlbum(View target, int albumId) throws Exception {
        showPageOf(target);
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);   // as a user scrolls the list to it
        idle(100);
        tap(target);
        Intent next = nextStarted();
        assertNotNull("a touch opens something", next);
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(albumId, ((Album) next.getSerializableExtra(VideoAlbumActivity.EXTRA_ALBUM)).getId());
    }

    @Test
    public void bannerAndAlbumTileOpenTheirAlbums() throws Exception {
        Activity main = startApp();
        // the first banner: the first recommended album (经典儿歌, 101), jump type 1 with no URL: its album page
        opensAlbum(first(main, R.id.banner1), 101);
        idle(1100);
        // the first album tile of the page: the first home album, likewise
        opensAlbum(first(main, R.id.rlayout_remmend_header_frist), 101);
    }
}
