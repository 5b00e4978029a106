package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Display cutout (notch) handling.
 */
public class NotchHelper {

    /** Lets the screen's content run into the cutout on the short edges (full-screen video). */
    public static void shortEdges(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
}
