// Stand-in for the Baidu Mobads SDK's XAdNativeResponse (not served by any registry): the one plain native ad a
// stand-in load answers with (title from the request's page title, local data-URL images). Registering a view makes
// its showing report onADExposed and a tap (or functionClick) report onAdClick; nothing is opened or sent.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import standin.PlainAds;

public class XAdNativeResponse implements NativeResponse {
    private final String title;
    private AdInteractionListener listener;
    private boolean exposed;

    XAdNativeResponse(String adPlaceId, RequestParameters parameters) {
        String page = parameters == null ? null : parameters.getExtras().get("page_title");
        this.title = page != null ? PlainAds.title("Baidu", adPlaceId) + " " + page : PlainAds.title("Baidu", adPlaceId);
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
    public String getImageUrl() {
        return PlainAds.IMAGE_URL;
    }

    @Override
    public String getBaiduLogoUrl() {
        return PlainAds.IMAGE_URL;
    }

    @Override
    public String getAdLogoUrl() {
        return PlainAds.IMAGE_URL;
    }

    @Override
    public void recordImpression(View view) {
        exposed();
    }

    @Override
    public void functionClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void handleClick(View view) {
        functionClick();
    }

    public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                functionClick();
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(click);
            }
        }
        PlainAds.whenShown(view, new Runnable() {
            @Override
            public void run() {
                exposed();
            }
        });
    }

    private void exposed() {
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposed();
        }
    }
}
