/*
 * Drives LeboHelper against LelinkSourceSDK with a TV added by hand, recording each
 * ControlListener callback by its method name through a dynamic proxy. After each helper call the
 * test polls for the callback that call should cause, so the steps run in the order search, select
 * and start, pause, resume, stop, then disconnect.
 */
package com.lorvevia.ergedd.lebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.lorvevia.ergedd.AppHarness;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** TV casting through LeboHelper: find a TV, connect, play, pause, resume, stop, lose the TV (over the Lebo stand-in). */
public class LeboHelperTest extends AppHarness {

    /**
     * Callback names in the order they arrive; the proxy can add to it from SDK threads, so both
     * the proxy and has() lock it.
     */
    private final List<String> events = new ArrayList<>();

    private void waitForEvent(String name) throws InterruptedException {
        // At most 250 rounds of 20 ms looper time plus 20 ms sleep, about 5 seconds of wall time,
        // before the assertion fails.
        for (int i = 0; i < 250 && !has(name); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(name + " in " + events, has(name));
    }

    private boolean has(String name) {
        synchronized (events) {
            return events.contains(name);
        }
    }

    @Test
    public void castsVideoToTv() throws Exception {
        LelinkServiceInfo tv = new LelinkServiceInfo("TV", "lelink", true);
        LelinkSourceSDK.getInstance().addDevice(tv);
        LeboHelper helper = LeboHelper.getInstance(app);
        helper.setControlListener((ControlListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ControlListener.class}, (o, m, args) -> {
                    synchronized (events) {
                        events.add(m.getName());
                    }
                    if (m.getName().equals("onLeboSearch")) {
                        // The search must report a list holding only the TV added above, compared
                        // by its string form.
                        assertEquals("[" + tv + "]", String.valueOf(args[0]));
                    }
                    return null;
                }));

        helper.startBrower();
        waitForEvent("onLeboSearch");
        helper.setSelectInfo(tv);
        helper.start(server.LocalServer.baseUrl() + "/media/video/10101.mp4", 0, "t", true);
        waitForEvent("onLeboConnect");
        waitForEvent("onLeboLoading");
        waitForEvent("onLeboStart");

        helper.pause();
        waitForEvent("onLeboPause");
        // Cleared so that the onLeboStart awaited next can only come from resume, not from the
        // earlier start.
        events.clear();
        helper.resume();
        waitForEvent("onLeboStart");
        helper.stop();
        waitForEvent("onLeboStop");

        // the SDK reports the TV gone with a reason that has no text of its own
        assertTrue(helper.isConnect());
        // The helper's connect listener is called directly, as the SDK would call it; the helper
        // must turn this into a connect failure and stop reporting itself connected.
        helper.mConnectListener.onDisconnect(tv, 212001, 0);
        waitForEvent("onLeboConnectFail");
        assertFalse(helper.isConnect());
    }
}
