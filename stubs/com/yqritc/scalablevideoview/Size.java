// Stand-in for ScalableVideoView's Size (not served by any registry): a width and a height.
package com.yqritc.scalablevideoview;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
