// Stand-in for the OPPO (HeyTap) ad SDK (not served by any registry): the one plain native ad a stand-in
// NativeAdvanceAd load answers with. Binding it makes the container's showing report onShow and a tap on a click
// view report onClick; nothing is opened or sent.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.ArrayList;
import java.util.List;

import standin.PlainAds;

public class PlainNativeAdvanceData implements INativeAdvanceData {
    private final String title;
    private INativeAdvanceInteractListener listener;
    private boolean destroyed;

    public PlainNativeAdvanceData(String posId) {
        this.title = PlainAds.title("OPPO", posId);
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
    public List<INativeAdFile> getImgFiles() {
        return files();
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return files();
    }

    private static List<INativeAdFile> files() {
        List<INativeAdFile> files = new ArrayList<>();
        files.add(new INativeAdFile() {
            @Override
            public String getUrl() {
                return PlainAds.IMAGE_URL;
            }
        });
        return files;
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!destroyed && listener != null) {
                            listener.onClick();
                        }
                    }
                });
            }
        }
        PlainAds.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
