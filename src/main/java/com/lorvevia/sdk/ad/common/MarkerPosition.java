package com.lorvevia.sdk.ad.common;

/**
 * The last point the user touched on an ad (screen pixels), shown by the debug overlay.
 */
public class MarkerPosition {
    public static int x;
    public static int y;
}
