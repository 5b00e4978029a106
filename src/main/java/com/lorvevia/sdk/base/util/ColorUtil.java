package com.lorvevia.sdk.base.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /** The colour with the given opacity (0 transparent to 1 opaque). */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
