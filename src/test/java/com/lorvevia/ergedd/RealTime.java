package com.lorvevia.ergedd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Waits as a person would: the stand-in server answers on OkHttp's threads and the audio service works its
 * commands on EventBus's background thread, so the main looper is run in 20 ms steps while the wall clock moves
 * on as much.
 */
public final class RealTime {

    private RealTime() {
    }

    public static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
