package com.lorvevia.track.sdk.config;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screen names of views for the click tracking: a view's clicks are reported under the screen
 * name set here (see AutoTrackHelper).
 */
public class TrackLog {

    private static final Map<View, String> SCREENS = new WeakHashMap<>();

    public static synchronized void modifyScreenEvent(String screenName, View view) {
        if (view == null) {
            return;
        }
        if (screenName == null) {
            SCREENS.remove(view);
        } else {
            SCREENS.put(view, screenName);
        }
    }

    /** The screen name set for the view or its nearest parent, or null. */
    static synchronized String screenOf(View view) {
        Object v = view;
        while (v instanceof View) {
            String name = SCREENS.get(v);
            if (name != null) {
                return name;
            }
            v = ((View) v).getParent();
        }
        return null;
    }
}
