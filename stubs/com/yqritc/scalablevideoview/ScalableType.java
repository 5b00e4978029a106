// Stand-in for ScalableVideoView's ScalableType (com.yqritc:android-scalablevideoview, not served by any registry):
// how a video is fitted into its view. The app reads the ordinal from an integer attribute, NONE first.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE,
    FIT_XY,
    FIT_START,
    FIT_CENTER,
    FIT_END,
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE
}
