// Stand-in for the GDT (Tencent YLH) ad SDK (not served by any registry): the one plain native ad a stand-in
// NativeUnifiedAD load answers with. Binding it makes the container's showing report onADExposed and a tap on a
// click view report onADClicked; nothing is opened or sent.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import standin.PlainAds;

class PlainNativeUnifiedADData implements NativeUnifiedADData {
    private final String title;
    private NativeADEventListener listener;
    private boolean destroyed;

    PlainNativeUnifiedADData(String posId) {
        this.title = PlainAds.title("GDT", posId);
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
    public String getImgUrl() {
        return PlainAds.IMAGE_URL;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!destroyed && listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        PlainAds.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
