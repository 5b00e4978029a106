/*
 * Works out an activity's orientation and sets a view's background to match. ScreenOrient trusts a
 * requested portrait or landscape value and otherwise compares the default display's width and
 * height. AutoBackground uses the portrait resource only for portrait.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenHelpter {
    public static void AutoBackground(Activity activity, View viewGroup, int portraitBackgroundId, int landscapeBackgroundId) {
        int screenOrientation = ScreenOrient(activity);
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 竖屏模式
            viewGroup.setBackgroundResource(portraitBackgroundId);
        } else {
            viewGroup.setBackgroundResource(landscapeBackgroundId);
        }
    }
    /*获取当前屏幕的方向*/
    public static int ScreenOrient(Activity activity) {
        // Any other requested value, such as unspecified or sensor, falls through to the display
        // size check.
        int orient = activity.getRequestedOrientation();
        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            // Width equal to height counts as landscape.
            if (screenWidth < screenHeight) {
                orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        return orient;
    }
}
