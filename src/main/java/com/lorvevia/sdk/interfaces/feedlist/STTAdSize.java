/*
 * Immutable width and height for template ads, set once in the constructor. The negative values
 * FULL_WIDTH and AUTO_HEIGHT act as markers instead of pixel sizes.
 */
package com.lorvevia.sdk.interfaces.feedlist;

/**
 * description: 广告模板尺寸
 */
public final class STTAdSize {

    private int adWidth;
    private int adHeight;

    /**
     * 填充屏幕宽
     */
    public final static int FULL_WIDTH = -1;

    /**
     * 广告高度根据图片尺寸自动适配
     */
    public final static int AUTO_HEIGHT = -2;

    /**
     * Shared size that fills the screen width and fits its height to the image, i.e. (-1, -2).
     */
    public final static STTAdSize AUTO = new STTAdSize(FULL_WIDTH, AUTO_HEIGHT);

    /**
     * 构造函数
     * @param width width
     * @param height height
     */
    public STTAdSize(final int width, final int height) {
        // No range check: any int is stored as given.
        adWidth = width;
        adHeight = height;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }
}
