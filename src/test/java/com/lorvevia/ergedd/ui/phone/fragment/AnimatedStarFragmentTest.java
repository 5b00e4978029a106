/*
 * Routes to home/parentr on MainActivity and checks which tab the route shows, depending on
 * whether the online settings from the app start were fetched first. After startApp,
 * AnimatedStarFragment lists one brand. Its search icon opens SearchVideoActivity, and the brand
 * row opens NewFriendActivityV2 for id 101, which shows three rows. Without startApp, no
 * AnimatedStarFragment is visible and VideoFragmentV3 is.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.ui.phone.activity.NewFriendActivityV2;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;

import org.junit.Test;

/** The parentr tab: its brand list, its search icon, a brand opening the brand's page with its albums; its switch. */
public class AnimatedStarFragmentTest extends ListHarness {

    @Test
    public void parentrTabListsBrandsSearchesAndOpensABrand() throws Exception {
        startApp();   // the app's start fetches the online settings: the served animated_star_switch is on
        FragmentActivity main = (FragmentActivity) route("home/parentr", MainActivity.class);
        AnimatedStarFragment tab = null;
        // Keeps the last AnimatedStarFragment found among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnimatedStarFragment) {
                tab = (AnimatedStarFragment) f;
            }
        }
        assertNotNull("the parentr tab", tab);
        View view = tab.getView();
        RecyclerView brands = view.findViewById(R.id.recycler_view);
        assertRows(1, brands);

        tap(view.findViewById(R.id.main_top_bar).findViewById(R.id.search));
        Intent search = nextStarted();
        assertNotNull(search);
        assertEquals(SearchVideoActivity.class.getName(), search.getComponent().getClassName());

        tap(brands.getChildAt(0));
        Intent brand = nextStarted();
        assertNotNull(brand);
        assertEquals(NewFriendActivityV2.class.getName(), brand.getComponent().getClassName());
        // The brand id arrives as a string extra, not an int.
        assertEquals("101", brand.getStringExtra("id"));
        Activity page = start(brand);
        assertRows(3, page.findViewById(R.id.newfriendv2_recyclerView));
    }

    @Test
    public void parentrTabStaysClosedUnlessSwitchedOn() throws Exception {
        // No startApp here, so the route runs without the fetched settings.
        FragmentActivity main = (FragmentActivity) route("home/parentr", MainActivity.class);
        boolean videoTab = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every fragment is checked: an AnimatedStarFragment may exist while not visible, but
            // a visible one fails the test.
            assertFalse(f instanceof AnimatedStarFragment && f.isVisible());
            videoTab |= f instanceof VideoFragmentV3 && f.isVisible();
        }
        assertTrue("the video tab shows instead", videoTab);
    }
}
