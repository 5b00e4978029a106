/*
 * Filters out repeated clicks. Each call records the current time under an int key in one shared
 * static SparseArray. It reports a bounce when the earlier time stored under that key is less than
 * 500 ms old.
 */
package com.lorvevia.ergedd.util;

import android.util.SparseArray;
import android.view.View;

import com.lorvevia.ergedd.R;

public class DebounceTrack {
    private static SparseArray<Long> eventTimestamp = new SparseArray<>();

    /**
     * Keys on o.hashCode(), so objects with equal hashes share one timestamp. The time is stored
     * even on a bounce, so taps every 300 ms keep counting as bounces.
     */
    public static boolean isDeBounceTrack(Object o) {
        long currentTimeMillis = System.currentTimeMillis();
        Long l = eventTimestamp.get(o.hashCode());
        // repeated within 500 ms counts as a bounce
        boolean isTrack = l != null && currentTimeMillis - l < 500;
        eventTimestamp.put(o.hashCode(), currentTimeMillis);
        return isTrack;
    }

    /**
     * The view's click_debounce tag must be an Integer. A view without the tag is never a bounce
     * and records nothing.
     */
    public static boolean isDeBounceTrackByTag(View view) {
        boolean isBounce = false;
        long currentTimeMillis = System.currentTimeMillis();
        Object tag = view.getTag(R.id.click_debounce);
        if (tag != null) {
            Long l = eventTimestamp.get(((Integer) tag).intValue());
            if (l != null && currentTimeMillis - l < 500) {
                isBounce = true;
            }
            eventTimestamp.put(((Integer) tag).intValue(), currentTimeMillis);
        }
        return isBounce;
    }
}
