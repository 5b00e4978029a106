// Stand-in for the vivo ad SDK (not served by any registry): the one plain native ad a stand-in VivoNativeAd load
// answers with. Registering it makes the container's showing report onAdShow and a tap (on the click views, or on
// the container when none are given) report onClick; nothing is opened or sent.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.PlainAds;

public class PlainNativeResponse implements NativeResponse {
    private final String title;
    private final NativeAdListener listener;

    public PlainNativeResponse(String posId, NativeAdListener listener) {
        this.title = PlainAds.title("vivo", posId);
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return PlainAds.IMAGE_URL;
    }

    @Override
    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        urls.add(PlainAds.IMAGE_URL);
        return urls;
    }

    @Override
    public void registerView(VivoNativeAdContainer container, List<View> clickViews, View videoView) {
        List<View> clicks = clickViews == null || clickViews.isEmpty()
                ? Collections.<View>singletonList(container) : clickViews;
        for (View v : clicks) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(PlainNativeResponse.this);
                    }
                }
            });
        }
        PlainAds.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(PlainNativeResponse.this);
                }
            }
        });
    }
}
