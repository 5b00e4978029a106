package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** What the recommended page's banners and album tiles open: the target the stand-in's data gives each (an album). */
public class ServedTargetsTest extends AppHarness {

    private static void collect(View v, int id, List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    /** The first view with that id under the screen, once the page has made it. */
    private static View first(Activity screen, int id) throws Exception {
        List<View> found = new ArrayList<>();
        CodeSignIn.waitFor(() -> {
            found.clear();
            collect(screen.getWindow().getDecorView(), id, found);
            return !found.isEmpty();
        });
        assertFalse("the page shows a view " + screen.getResources().getResourceEntryName(id), found.isEmpty());
        return found.get(0);
    }

    /**
     * Shows the pager page that holds the view by a touch on its tab, as a user does. Robolectric draws no frames by
     * itself: the screen's frames are drawn so that the pager's scroll runs to its end, as on a device.
     */
    private static void showPageOf(View v) {
        View page = v;
        while (page.getParent() instanceof View && !(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        if (!(page.getParent() instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) page.getParent();
        if (pager.getScrollX() != page.getLeft()) {
            SmartTabLayout tabs = shownTabs(v.getRootView());
            assertNotNull("the page's tabs show", tabs);
            tap(tabs.getTabAt(page.getLeft() / pager.getWidth()));
        }
        View screen = v.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && pager.getScrollX() != page.getLeft(); i++) {
            idle(20);
            screen.draw(frame);
        }
    }

    private static SmartTabLayout shownTabs(View v) {
        if (v instanceof SmartTabLayout && v.isShown()) {
            return (SmartTabLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SmartTabLayout found = shownTabs(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void opensAlbum(View target, int albumId) {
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
