package com.lorvevia.library.player;

/**
 * Switches for the local caching proxy used by the video views.
 */
public class PlayerSwitches {
    private static boolean cacheDisabled = false;
    private static boolean proxyDisabled = false;

    public static boolean isCacheDisabled() {
        return cacheDisabled;
    }

    public static void setCacheDisabled(boolean disabled) {
        cacheDisabled = disabled;
    }

    public static boolean isProxyDisabled() {
        return proxyDisabled;
    }

    public static void setProxyDisabled(boolean disabled) {
        proxyDisabled = disabled;
    }
}
