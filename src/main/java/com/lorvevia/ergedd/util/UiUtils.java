/*
 * Scales layout sizes from a 1080x1920 portrait design to the real screen. The first getInstance
 * call builds one shared instance on the application context, and its constructor reads the
 * display's pixel size and font density. The convert methods multiply a design value by a ratio of
 * real to design size. That ratio uses width, the longer edge or the shorter edge, and the sp
 * variants also divide by the font density. resetUtils re-reads the metrics so later conversions
 * use the new screen size.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class UiUtils {

    /**
     * Internal dimension resource class whose int fields getValue looks up by name through
     * reflection.
     */
    private static final String DIME_CLASS = "com.android.internal.R$dimen";

    /**
     * Design reference size; values passed to the convert methods are in units of this 1080x1920
     * layout.
     */
    private static final float STANDRD_WIDTH = 1080;
    private static final float STANDRD_HEIGHT = 1920;

    private static UiUtils instance;

    /**
     * Screen sizes are static and shared by every caller; zero means they have not been read yet.
     */
    private static float dispalyMetricsWidth;

    private static float dispalyMetricsHeight;

    /**
     * Scaled density, which the sp conversions divide by so text sizes come out independent of the
     * user's font scale.
     */
    private float fontDesity;

    private Context context;

    private UiUtils(Context context) {
        this.context = context;
        WindowManager prTelManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read only while either static size is still zero, so building the instance
        // does not overwrite values already set by resetUtils.
        if (dispalyMetricsHeight == 0 || dispalyMetricsWidth == 0) {
            prTelManager.getDefaultDisplay().getMetrics(dm);
            dispalyMetricsWidth = dm.widthPixels;
            dispalyMetricsHeight = dm.heightPixels;
            fontDesity = dm.scaledDensity;
        }
    }

    public static UiUtils getInstance(Context context) {
        if (instance == null) {
            // Wrapping the application context keeps the cached instance from holding on to the
            // caller's Activity; later calls ignore their context argument.
            instance = new UiUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 得到水平方向上的转换参数
     */
    public float getHorValue() {
        // Example: a 720-pixel-wide screen gives 720/1080 ≈ 0.667, so convertValue(30) returns
        // (int) 20.0 = 20.
        return dispalyMetricsWidth / STANDRD_WIDTH;
    }

    /**
     * 得到垂直方向上的转换参数
     */

    public float getVerVallue() {
        return dispalyMetricsHeight / STANDRD_HEIGHT;
    }

    public int convertValue(int value) {
        return ((int) (getHorValue() * value));
    }

    public float convertSpValue(int value) {
        // Example: value 30, scaled density 2 and horizontal ratio 0.667 give 30/2*0.667 ≈ 10.
        return value / fontDesity * getHorValue();
    }

    public float convertHorSpValue(int value) {
        return value / fontDesity * getMaxBorderLength();
    }

    /**
     * 与最大边的像素密度进行转换
     */
    public int convertHorValue(int value) {
        return (int) (getMaxBorderLength() * value);
    }

    /**
     * 与最短边的像素密度进行转换
     */
    public int convertVerValue(int value) {
        return (int) (getMinBorderLength() * value);
    }

    /**
     * 与最短边的像素密度进行转换
     */
    public float convertVerSpValue(int value) {
        return value / fontDesity * getMinBorderLength();
    }

    /**
     * 最大边转换的比例
     */
    private float getMaxBorderLength() {
        // Comparing longest to longest edge keeps the ratio the same in both orientations: a
        // 1920x1080 landscape screen gives 1920/1920 = 1, while getHorValue would give 1920/1080 ≈
        // 1.78.
        return Math.max(dispalyMetricsWidth, dispalyMetricsHeight) / Math.max(STANDRD_WIDTH, STANDRD_HEIGHT);
    }

    /**
     * 给设备最短边的比例
     */
    private float getMinBorderLength() {
        return Math.min(dispalyMetricsWidth, dispalyMetricsHeight) / Math.min(STANDRD_WIDTH, STANDRD_HEIGHT);
    }

    /**
     * Reads the named static int resource id from the class, converts it to pixels with the given
     * context, and falls back to defaultValue on any exception, such as a missing class or field.
     */
    private int getValue(Context context, String className, String filedName, int defaultValue) {
        try {
            Class<?> dimenclass = Class.forName(className);
            Object dimenObj = dimenclass.newInstance();
            Field heightField = dimenclass.getDeclaredField(filedName);
            heightField.setAccessible(true);
            int resId = (Integer) heightField.get(dimenObj);
            int height = context.getResources()
                    .getDimensionPixelOffset(resId);
            return height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 分辨率相关参数变化时重置参数
     */
    public void resetUtils() {
        // Unlike the constructor, this always reloads width, height and density, whatever values
        // were cached.
        WindowManager prTelManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        prTelManager.getDefaultDisplay().getMetrics(dm);
        dispalyMetricsWidth = dm.widthPixels;
        dispalyMetricsHeight = dm.heightPixels;
        fontDesity = dm.scaledDensity;
    }

    public int getHeight() {
        return (int) dispalyMetricsHeight;
    }

    public int getWidth() {
        return (int) dispalyMetricsWidth;
    }

    public int getMaxLength() {
        return (int) Math.max(dispalyMetricsWidth, dispalyMetricsHeight);
    }

    public int getMinLength() {
        return (int) Math.min(dispalyMetricsWidth, dispalyMetricsHeight);
    }
}
