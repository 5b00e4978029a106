package com.lorvevia.ergedd.helper;

/**
 * Callbacks of the older splash ad (SplashAdLoader); the screen overrides the ones it needs.
 */
public class AdHelper {

    public interface AdListener {
        default void onAdShow() {
        }

        default void onAdClick() {
        }

        default void onAdFailed() {
        }
    }
}
