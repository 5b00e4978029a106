package com.lorvevia.ergedd.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.util.Utility;


/** For the list screens: waits for the stand-in server's answers, opens the app's routes, lays lists out. */
public abstract class ListHarness extends AppHarness {

    /** The rows a list shows once its data has come (0 if none came); the list must be on screen. */
    protected static int rows(RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle(500);
        assertTrue("the list is on screen", list.isShown());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the route URL the way the app opens its links, and returns the screen it started. */
    protected Activity route(String url, Class<? extends Activity> expected) throws Exception {
        Utility.parseTargetUrl(app, url);
        Intent intent = nextStarted();
        assertNotNull("the route " + url + " starts a screen", intent);
        assertTrue(url + " -> " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return start(intent);
    }

    /** Waits for the list to show that many rows (they may come from several requests), then checks it does, on screen. */
    protected static void assertRows(int expected, RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        assertEquals(expected, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        assertTrue("the list is on screen", list.isShown());
    }

    /** Measures and lays the list out so that its rows exist as views. */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
