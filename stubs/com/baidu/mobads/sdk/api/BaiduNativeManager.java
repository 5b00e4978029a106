// Stand-in for the Baidu Mobads SDK's BaiduNativeManager (not served by any registry): loadFeedAd answers
// onNativeLoad on the main thread with one plain XAdNativeResponse made from the request.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class BaiduNativeManager {
    private final String adPlaceId;
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadFeedAd(final RequestParameters parameters, final FeedAdListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(adPlaceId, parameters));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message, NativeResponse response);

        void onNoAd(int errorCode, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
