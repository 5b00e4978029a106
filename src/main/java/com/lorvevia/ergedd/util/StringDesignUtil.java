package com.lorvevia.ergedd.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with coloured parts.
 */
public class StringDesignUtil {

    /** The text with every occurrence of keys[i] in colors[i] (the last colour for later keys). */
    public static SpannableStringBuilder getSpannableStringBuilder(String text, String[] keys, int[] colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keys == null || colors == null || colors.length == 0) {
            return builder;
        }
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (key == null || key.isEmpty()) {
                continue;
            }
            int color = colors[Math.min(i, colors.length - 1)];
            int from = text.indexOf(key);
            while (from >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(key, from + key.length());
            }
        }
        return builder;
    }

    /** The text with the characters from start to end (exclusive) in the colour. */
    public static SpannableStringBuilder getSpannableStringBuilder(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int s = Math.max(0, start);
        int e = Math.min(builder.length(), end);
        if (s < e) {
            builder.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
