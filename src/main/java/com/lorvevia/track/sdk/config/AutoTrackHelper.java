package com.lorvevia.track.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.lorvevia.ergedd.util.TrackUtil;

/**
 * Click tracking: a click is reported as a "click" event of the view's screen (the name set with
 * TrackLog, else the screen class), labelled with the view's id name.
 */
public class AutoTrackHelper {

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        String screen = TrackLog.screenOf(view);
        if (screen == null) {
            Activity activity = activityOf(view.getContext());
            screen = activity != null ? activity.getClass().getSimpleName() : "app";
        }
        String label;
        try {
            label = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            label = String.valueOf(view.getId());
        }
        TrackUtil.trackEvent(screen, "click", label);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
