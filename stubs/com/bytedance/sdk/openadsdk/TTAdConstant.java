// Stand-in for the Pangle (CSJ) ad SDK's TTAdConstant (not served by any registry): the constants the app reads.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;

    int SPLASH_BUTTON_TYPE_FULL_SCREEN = 1;
    int SPLASH_BUTTON_TYPE_DEFAULT = 2;

    int DOWNLOAD_TYPE_NO_POPUP = 0;
    int DOWNLOAD_TYPE_POPUP = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
