/*
 * Eye-protection mode tints views through a hardware layer whose paint's colour matrix scales blue
 * by 0.8 and leaves red, green and alpha unchanged. The on/off state starts from AppSettings.
 * openEyeMode changes the state, saves it and applies it to one view; checkEyeMode reapplies the
 * current state to any view.
 */
package com.lorvevia.ergedd.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.lorvevia.ergedd.App;

import common.AppSettings;

public class EyeModeUtil {
    /**
     * Created eagerly when the class loads, so App.getApp() and its settings must already be
     * available then.
     */
    private static EyeModeUtil instance = new EyeModeUtil();
    private boolean isOpen = false;

    private EyeModeUtil() {
        if (mPaint == null) {
            mPaint = new Paint();
        }

        ColorMatrix cm = new ColorMatrix();
        // Each row maps one output channel; only the blue row's 0.8 differs from identity, so a
        // pure blue of 255 draws as 204.
        cm.set(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0}); // 0.8f 蓝色像素的饱和度

        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        // Initial state comes from saved settings, not a default.
        isOpen = AppSettings.getSettings(App.getApp()).isEyeModeOpen();

    }

    public static EyeModeUtil getInstance() {
        return instance;
    }

    private Paint mPaint;

    /**
     * Switching off keeps the view on a hardware layer but drops the tint paint.
     */
    private void setHardware(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void setHardwareEye(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
    }


    /**
     * Null views are ignored.
     */
    public void checkEyeMode(View view) {
        if (view == null) {
            return;
        }
        if (isOpen) {
            setHardwareEye(view);
        } else {
            setHardware(view);
        }
    }

    public boolean isOpenState() {
        return isOpen;
    }

    /**
     * view must be non-null; unlike checkEyeMode there is no null check.
     */
    public void openEyeMode(boolean open, View view) {
        isOpen = open;
        // The choice is persisted, so the next process start picks it up in the constructor.
        AppSettings.getSettings(App.getApp()).setEyeModeOpen(open);
        if (open) {
            setHardwareEye(view);
        } else {
            setHardware(view);
        }
    }
}
