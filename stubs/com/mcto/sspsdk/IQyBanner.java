// Stand-in for the iQiyi SSP ad SDK's IQyBanner (not served by any registry): a plain banner view; once it shows it
// reports onRenderSuccess and onAdShow, and a tap reports onAdClick.
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

import standin.PlainAds;

public class IQyBanner {
    private final View bannerView;
    private IAdInteractionListener listener;

    IQyBanner(Context context, QyAdSlot slot) {
        bannerView = PlainAds.view(context, PlainAds.title("iQiyi", slot.getCodeId()));
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        PlainAds.whenShown(bannerView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess();
                    listener.onAdShow();
                }
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setBannerInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdStart();

        void onAdStop();

        void onAdComplete();

        void onRenderSuccess();

        void onAdPlayError();
    }
}
