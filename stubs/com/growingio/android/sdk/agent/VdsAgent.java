// Stand-in for the GrowingIO SDK's VdsAgent (not served by any registry): the hooks its build plugin put into the
// app's code. Clicks and seek-bar touches are kept locally in memory; showToast and showAtLocation do what they
// replace (show the toast / the popup) and are kept too. Nothing is sent.
package com.growingio.android.sdk.agent;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import standin.LocalRecord;

public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
        LocalRecord.add("GrowingIO", "click", view == null ? null : view.getId());
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
        LocalRecord.add("GrowingIO", "seek", seekBar == null ? null : seekBar.getProgress());
    }

    public static void showToast(Toast toast) {
        toast.show();
        LocalRecord.add("GrowingIO", "toast");
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
        LocalRecord.add("GrowingIO", "popup", gravity);
    }
}
