/*
 * Opens the brand screens, checking that each lists rows and drawing a screenshot of each.
 * FriendActivity's one-row entrance list must start NewFriendActivityV2. The brand_album and
 * animStar routes are expected to open NewFriendActivity and AnimStarActivity. Each screenshot
 * follows a 500 ms idle so images can settle.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Brand pages: the brand entrance list opening a brand, and the brand and animation-star routes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandPagesTest extends ListHarness {

    @Test
    public void brandEntranceOpensTheBrand() throws Exception {
        Activity friends = start(new Intent(app, FriendActivity.class));
        RecyclerView brands = friends.findViewById(R.id.rv_songlist_fragment_lists);
        // The server supplies exactly one brand entrance row.
        assertRows(1, brands);
        idle(500);
        drawPng(SearchVideoActivityTest.screen(friends), "brand-entrance");
        // The tap must start NewFriendActivityV2 specifically, checked by the started intent's
        // class name.
        tap(brands.getChildAt(0));
        Intent brand = nextStarted();
        assertNotNull(brand);
        assertEquals(NewFriendActivityV2.class.getName(), brand.getComponent().getClassName());
        Activity page = start(brand);
        // Any positive row count passes, since only that the brand page fills is checked.
        assertTrue(rows(page.findViewById(R.id.newfriendv2_recyclerView)) > 0);
        idle(500);
        drawPng(SearchVideoActivityTest.screen(page), "brand-page-v2");
    }

    @Test
    public void brandAlbumRouteListsTheBrands() throws Exception {
        Activity page = route("brand_album/伙伴", NewFriendActivity.class);
        assertTrue(rows(page.findViewById(R.id.recyclerView)) > 0);
        idle(500);
        drawPng(SearchVideoActivityTest.screen(page), "brand-album");
        // The container background must be a ColorDrawable with the brand album style's colour
        // #FFF4D6; any other drawable type fails the cast.
        assertEquals("the brand album's style colours the page", Color.parseColor("#FFF4D6"),
                ((ColorDrawable) page.findViewById(R.id.container).getBackground()).getColor());
    }

    @Test
    public void animStarRouteListsTheStars() throws Exception {
        Activity page = route("animStar/动画明星", AnimStarActivity.class);
        assertTrue(rows(page.findViewById(R.id.recycler_view)) > 0);
        idle(500);
        drawPng(SearchVideoActivityTest.screen(page), "anim-star");
    }
}
