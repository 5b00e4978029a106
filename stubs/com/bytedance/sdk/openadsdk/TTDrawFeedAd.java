// Stand-in for the Pangle (CSJ) ad SDK's TTDrawFeedAd (not served by any registry): a full-screen video feed ad,
// with the draw members the app's wrapper forwards.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDrawVideoListener(DrawVideoListener listener);

    void setPauseIcon(Bitmap icon, int gravity);

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
