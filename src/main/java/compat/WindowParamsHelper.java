package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window attributes that exist only on newer Android versions.
 */
public class WindowParamsHelper {

    /** The display cutout mode (WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*), from Android 9. */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
