package com.lorvevia.ergedd.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copy of a bitmap (see BitmapUtil.blur).
 */
public class BitmapBlurUtil {

    public static Bitmap blur(Context context, Bitmap source, int width, int height, int radius) {
        return BitmapUtil.blur(context, source, width, height, radius);
    }
}
