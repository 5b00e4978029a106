package com.lorvevia.ergedd.base;

/**
 * Marks the splash screens, which the splash ads treat as their host.
 */
public interface AdSplashCancelInterface {
}
