/*
 * Adjusts the tab indicator of a SmartTabLayout through reflection, by reading and writing private
 * members of the layout's internal tabStrip object. Every method first reads the private tabStrip
 * field, then either writes one of its private fields or calls a private method on its colorizer.
 * Any failure, such as a missing field, is caught and printed, so a call that cannot apply its
 * value changes nothing.
 */
package com.lorvevia.ergedd.view.search;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SmartTabLayoutUtil {
    /**
     * 为SmartTabLayout设置底部线条颜色
     *
     * @param mSmartTabLayout
     * @param colors
     */
    public static void setIndicatorColors(SmartTabLayout mSmartTabLayout, int[] colors) {
        // getDeclaredField only sees fields declared on the exact runtime class, so passing a
        // subclass of SmartTabLayout makes the lookup throw, and the catch below absorbs it. The
        // colors array reaches the colorizer as given, with no null or empty check.
        try {
            //得到tabStrip对象
            Field mTabStripField = mSmartTabLayout.getClass().getDeclaredField("tabStrip");
            mTabStripField.setAccessible(true);
            Object mTabStrip = mTabStripField.get(mSmartTabLayout);

            //得到tabStrip中的defaultTabColorizer对象，并获取对应的方法
            Field mTabColorizerField = mTabStrip.getClass().getDeclaredField("defaultTabColorizer");
            mTabColorizerField.setAccessible(true);
            Object mTabColorizer = mTabColorizerField.get(mTabStrip);
            // The lookup must name the single int[] parameter type exactly to find the colorizer
            // method.
            Method mTabMethod = mTabColorizer.getClass().getDeclaredMethod("setIndicatorColors", int[].class);
            mTabMethod.setAccessible(true);

            //通过反射调用设置颜色的方法
            mTabMethod.invoke(mTabColorizer, new Object[]{colors});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为SmartTabLayout设置指示线条弧度
     *
     * @param mSmartTabLayout
     * @param queue
     */
    public static void setIndicatorCornerRadius(SmartTabLayout mSmartTabLayout, int queue) {
        try {
            //得到tabStrip对象
            Field mTabStripField = mSmartTabLayout.getClass().getDeclaredField("tabStrip");
            mTabStripField.setAccessible(true);
            Object mTabStrip = mTabStripField.get(mSmartTabLayout);

            //得到tabStrip中的indicatorCornerRadius变量，并设置对应的值

            Field mTabCornerQueue = mTabStrip.getClass().getDeclaredField("indicatorCornerRadius");
            mTabCornerQueue.setAccessible(true);

            // Field.set boxes the int and unboxes it into the target field, which works when that
            // field is an int.
            mTabCornerQueue.set(mTabStrip, queue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 为SmartTabLayout设置指示线条厚度
     *
     * @param mSmartTabLayout
     * @param thickness
     */
    public static void setIndicatorThickness(SmartTabLayout mSmartTabLayout, int thickness) {
        try {
            //得到tabStrip对象
            Field mTabStripField = mSmartTabLayout.getClass().getDeclaredField("tabStrip");
            mTabStripField.setAccessible(true);
            Object mTabStrip = mTabStripField.get(mSmartTabLayout);

            //得到tabStrip中的indicatorThickness变量，并设置对应的值
            Field mTabCornerQueue = mTabStrip.getClass().getDeclaredField("indicatorThickness");
            // Same lookup pattern as above, on the strip's indicatorThickness field.
            mTabCornerQueue.setAccessible(true);

            // The thickness goes in unchanged, with no unit conversion.
            mTabCornerQueue.set(mTabStrip, thickness);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 为SmartTabLayout设置指示线条宽度
     *
     * @param mSmartTabLayout
     * @param width
     */
    public static void setIndicatorWidth(SmartTabLayout mSmartTabLayout, int width) {
        try {
            //得到tabStrip对象
            Field mTabStripField = mSmartTabLayout.getClass().getDeclaredField("tabStrip");
            mTabStripField.setAccessible(true);
            Object mTabStrip = mTabStripField.get(mSmartTabLayout);

            //得到tabStrip中的indicatorWidth变量，并设置对应的值
            Field mTabCornerQueue = mTabStrip.getClass().getDeclaredField("indicatorWidth");
            mTabCornerQueue.setAccessible(true);

            // The width is written as given, so callers must pass it in the units the strip
            // stores.
            mTabCornerQueue.set(mTabStrip, width);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
