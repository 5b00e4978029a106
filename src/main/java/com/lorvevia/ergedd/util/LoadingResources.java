package com.lorvevia.ergedd.util;

/**
 * Frame animation shown while a video loads (the same one as the current player's, from
 * AnimationUtil).
 */
public class LoadingResources {

    public static int getAnimationRes() {
        return AnimationUtil.getAnimationId();
    }

    public static int getLoadingAnimRes() {
        return AnimationUtil.getAnimationId();
    }
}
