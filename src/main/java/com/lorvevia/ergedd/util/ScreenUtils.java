/*
 * Converts dp to pixels and reads the screen width and height, using either the system display
 * metrics or a given context's resources.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
