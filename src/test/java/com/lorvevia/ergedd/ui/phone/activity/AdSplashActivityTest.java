/*
 * Drives the ad splash screen under Robolectric and waits each time for an ad view to be attached
 * to the splash container. open() fires the screen's start intent from a bare host activity and
 * then starts that intent, so tests get the splash itself. One test checks the request log for the
 * splash ad call and that tapping skip ends the screen. The other checks the screen is still up
 * after 2 seconds and is finishing after 8 in total.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The second ad splash: the server's splash slot is asked first; with none it falls back to the CSJ network's ad. */
public class AdSplashActivityTest extends AppHarness {

    /**
     * The host activity only supplies a Context; nextStarted() captures the splash intent it
     * fires, and start() turns that intent into the returned activity.
     */
    private Activity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdSplashActivity.start(from, false);
        return start(nextStarted());
    }

    @Test
    public void showsNetworkAdUntilSkipped() throws Exception {
        // Counting requests first lets the later check look only at calls made after this point.
        int before = server.LocalServer.requests().size();
        Activity splash = open();
        ViewGroup container = splash.findViewById(R.id.rlayout_phone_splash_container);
        // The ad view is added asynchronously, so assertions wait until the container has a child.
        waitFor(() -> container.getChildCount() > 0);
        List<String> requests = server.LocalServer.requests();
        assertTrue(requests.subList(before, requests.size()).toString().contains("ads/get/6/v5"));
        assertTrue("the CSJ ad shows", container.getChildCount() > 0);
        assertFalse(splash.isFinishing());

        ViewGroup skip = splash.findViewById(R.id.rlayout_jump_splash);
        // find walks the skip layout for a visible TextView with exactly that text; a hidden label
        // or other wording fails.
        assertNotNull("the skip shows its word", find(skip, v -> v instanceof TextView && v.isShown() && "跳过".contentEquals(((TextView) v).getText())));
        tap(skip);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavesWhenTheTimerEnds() throws Exception {
        Activity splash = open();
        waitFor(() -> ((ViewGroup) splash.findViewById(R.id.rlayout_phone_splash_container)).getChildCount() > 0);
        // The two idle steps bracket the timer: still open at 2000 ms, finishing by 8000 ms in
        // total.
        idle(2000);
        assertFalse(splash.isFinishing());
        idle(6000);
        assertTrue(splash.isFinishing());
    }
}
