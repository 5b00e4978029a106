/*
 * Requests a splash ad and shows its picture in the given image view; the container is hidden
 * until an ad arrives and hidden again on failure. The listener, which may be null, hears onAdShow
 * after the picture and click handler are set, onAdClick after the ad target opens, and onAdFailed
 * on any failure.
 */
package com.lorvevia.ergedd.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.base.AdSplashCallback;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

/**
 * Splash ad of the older splash screen: requests the splash ad and shows its picture in the ad
 * view; a tap opens its target. Without an ad the container stays hidden.
 */
public class SplashAdLoader {

    public void load(final ImageView imageView, final ViewGroup container, final Context context,
                     final AdHelper.AdListener listener) {
        // Hidden before the request so nothing shows while the answer is pending.
        container.setVisibility(View.GONE);
        AdsModel.getInstance().requestSplashAd(new AdSplashCallback() {
            @Override
            public void success(final UnionBean data) {
                // A null ad or a finished screen goes through failed, so the container is hidden
                // and the listener gets onAdFailed.
                if (data == null || ImageDisplayer.isActivityFinished(context)) {
                    failed();
                    return;
                }
                container.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(data.getScreen_image(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.parseTargetUrl(context, data.getClick_url());
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void failed() {
                container.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }
}
