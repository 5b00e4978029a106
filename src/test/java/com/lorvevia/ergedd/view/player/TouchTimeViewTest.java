/*
 * Builds a TouchTimeView on the Robolectric application, sets the current and total positions in
 * milliseconds and reads its two child TextViews. 65,000 ms shows as 01:05. 3,725,000 ms, that is
 * 1 h 2 min 5 s, shows after the separator as 1:02:05.
 */
package com.lorvevia.ergedd.view.player;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seek overlay of the player shows "current / total" as the finger moves. */
@RunWith(RobolectricTestRunner.class)
public class TouchTimeViewTest {

    @Test
    public void showsCurrentAndTotalTimeWhileSeeking() {
        TouchTimeView view = new TouchTimeView(RuntimeEnvironment.getApplication());
        view.setCurrentTimer(65_000);
        view.setTotalTimer(3_725_000);
        assertEquals("01:05", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals(" / 1:02:05", ((TextView) view.getChildAt(1)).getText().toString());
    }
}
