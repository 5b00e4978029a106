/*
 * Adds the draw-feed video controls to the feed wrapper by forwarding them to the same SDK ad,
 * kept here under its narrower type so no cast is needed.
 */
package ads;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class DrawFeedAdWrapper extends FeedAdWrapper implements TTDrawFeedAd {
    public final TTDrawFeedAd drawFeedAd;

    public DrawFeedAdWrapper(TTDrawFeedAd sdkAd, String placementId, int slotIndex) {
        super(sdkAd, placementId, slotIndex);
        // Same object as sdkAd and feedAd in the superclasses, held again with its TTDrawFeedAd
        // type.
        this.drawFeedAd = sdkAd;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        drawFeedAd.setCanInterruptVideoPlay(canInterrupt);
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener listener) {
        drawFeedAd.setDrawVideoListener(listener);
    }

    @Override
    public void setPauseIcon(Bitmap iconBitmap, int gravity) {
        drawFeedAd.setPauseIcon(iconBitmap, gravity);
    }
}
