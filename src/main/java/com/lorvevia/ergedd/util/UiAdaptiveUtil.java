/*
 * Computes scale factors that relate the device screen to a 720 by 1280 design size. A lazily
 * created singleton reads the display metrics once from the application context. It treats the
 * shorter side as width, whatever the orientation at creation, and exposes width and height
 * ratios.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UiAdaptiveUtil {

    private static final float STANDARD_WIDTH = 720.0f;
    private static final float STANDARD_HEIGHT = 1280.0f;

    private int mDisplayWidth;
    private int mDIsplayHeight;

    private static UiAdaptiveUtil instance;

    private UiAdaptiveUtil(Context context) {
        if (mDisplayWidth == 0 || mDIsplayHeight == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics dMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dMetrics);
                int displayWidth = dMetrics.widthPixels;
                int displayHeight = dMetrics.heightPixels;
                // In landscape the sides are swapped and the status bar is not subtracted. In
                // portrait it is removed from the height, e.g. 1080x1920 with a 72 px bar gives
                // 1080x1848. If wm is null, both sides stay 0 and so do both scales.
                if (displayWidth > displayHeight) {
                    mDisplayWidth = displayHeight;
                    mDIsplayHeight = displayWidth;
                } else {
                    mDisplayWidth = displayWidth;
                    mDIsplayHeight = displayHeight - getStatusBarHeight(context);
                }
            }
        }
    }

    public static UiAdaptiveUtil getInstance(Context context) {
        if (null == instance) {
            instance = new UiAdaptiveUtil(context.getApplicationContext());
        }
        return instance;
    }

    public float getHorizaontalScale() {
        // e.g. a width of 1080 gives 1080 / 720 = 1.5.
        return mDisplayWidth / STANDARD_WIDTH;
    }


    public float getVerticalScale() {
        // e.g. a height of 1848 gives 1848 / 1280 ≈ 1.44.
        return mDIsplayHeight / STANDARD_HEIGHT;
    }

    public int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // Returns 0 when the system defines no status_bar_height dimension.
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }
}
