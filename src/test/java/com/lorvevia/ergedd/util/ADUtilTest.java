/*
 * Loads the high-priority reward video through ADUtil, records each listener callback in order
 * and, after RealTime.settle, expects exactly complete followed by close.
 */
package com.lorvevia.ergedd.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.RealTime;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The reward video: the CSJ network's reward ad is loaded and shown, and its end is reported as complete, then closed. */
public class ADUtilTest extends AppHarness {

    @Test
    public void rewardVideoPlaysToTheEnd() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // Each callback appends its name, so the list keeps both their order and their count.
        ADUtil.getInstance().loadRewardVideo(screen, ADUtil.REWARD_VIDEO_HIGN_SOURCE, new ADUtil.RewardListener() {
            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
        RealTime.settle(1000);
        // An error callback, a missing close or a repeated complete would each change the list and
        // fail.
        assertEquals(List.of("complete", "close"), heard);
    }
}
