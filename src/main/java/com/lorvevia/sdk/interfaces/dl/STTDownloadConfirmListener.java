/*
 * Callback contract for the confirm prompt of download ads. It comes with two ready-made
 * implementations that differ in whether the developer callback is ever invoked.
 */
package com.lorvevia.sdk.interfaces.dl;

import android.app.Activity;

import java.util.Map;

/**
 * 下载类广告确认提示框外部监听
 */
public interface STTDownloadConfirmListener {

    /**
     * No-op implementation used as STTBasicAd's initial value. It never calls the callback, and
     * its toString gives a fixed name for logs.
     */
    STTDownloadConfirmListener EMPTY = new STTDownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, STTAPKData sttapkData, STTDownloadConfirmCallback callback,Map extra) {

        }

        @Override
        public String toString() {
            return "STTDownloadConfirmListenerEmpty";
        }
    };

    /**
     * Confirms every download at once by calling onConfirm, without showing any prompt.
     */
    STTDownloadConfirmListener DEFAULT = new STTDownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, STTAPKData sttapkData, STTDownloadConfirmCallback callback,Map extra) {
            //直接确认下载
            callback.onConfirm();
        }
    };

    /**
     * 下载类广告确认提示框回调
     * @param activity 当前活动activity，便于上下文使用
     * @param sttapkData 应用数据
     * @param callback 开发者确认回调
     */
    void onDownloadConfirm(Activity activity, STTAPKData sttapkData, STTDownloadConfirmCallback callback,Map extra);
}
