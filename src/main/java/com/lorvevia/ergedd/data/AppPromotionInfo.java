package com.lorvevia.ergedd.data;

/**
 * App promotion shown at start.
 */
public class AppPromotionInfo {
    public static final String PROMOTION_SOURCE_BOOT_SPLASH = "boot_splash";
}
