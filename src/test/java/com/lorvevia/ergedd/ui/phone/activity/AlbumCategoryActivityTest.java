/*
 * Opens the album category screen for a category built in the test and checks what the local
 * server answers for its id. Category 1 gives two rows, and tapping the first starts another
 * activity. Category 9 gives none, leaving the empty image up and the loading bar hidden. Native
 * graphics mode lets drawPng render a real screenshot.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A category's albums: the two albums the server has in category 1, and a category the server has none in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumCategoryActivityTest extends ListHarness {

    @Test
    public void listsTheCategorysAlbums() throws Exception {
        AlbumCategory category = new AlbumCategory();
        category.setId(1);
        category.setName("儿歌");
        AlbumCategoryActivity.start(app, category);
        Activity page = start(nextStarted());
        // Exactly 2 rows are expected, the albums the server has for id 1.
        assertRows(2, page.findViewById(R.id.recyclerview));
        // The short idle lets row images settle before the PNG is drawn.
        idle(500);
        drawPng(SearchVideoActivityTest.screen(page), "album-category");
        RecyclerView list = page.findViewById(R.id.recyclerview);
        tap(list.getChildAt(0));
        assertNotNull("the album plays", nextStarted());
    }

    @Test
    public void categoryWithoutAlbumsShowsTheEmptyView() throws Exception {
        AlbumCategory category = new AlbumCategory();
        category.setId(9);
        category.setName("新分类");
        AlbumCategoryActivity.start(app, category);
        AlbumCategoryActivity page = (AlbumCategoryActivity) start(nextStarted());
        // The empty view shows only after the server answers, so its visibility is polled.
        waitFor(() -> page.mEmptyImage.isShown());
        assertTrue("the empty picture shows", page.mEmptyImage.isShown());
        assertFalse("the loading bar is gone", page.mLoadingBar.isShown());
    }
}
