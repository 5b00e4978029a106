package com.lorvevia.sdk.config;

import v1.BuildFlags;

/**
 * Settings of the ad SDK: debug drawing, and the port remapping of its HTTP requests (used
 * against a local test server; off in this build).
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return BuildFlags.DEBUG;
    }

    public boolean isPortMapEnabled() {
        return false;
    }

    public boolean isRemapEnabled() {
        return false;
    }

    public int getQueryPort() {
        return 80;
    }

    public int getLogPort() {
        return 80;
    }
}
