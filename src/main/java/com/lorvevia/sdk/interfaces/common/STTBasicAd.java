/*
 * Base for ad loaders that holds the download-confirm listener, which subclasses pass into the
 * requests they build.
 */
package com.lorvevia.sdk.interfaces.common;

import com.lorvevia.sdk.base.ad.BaseAd;
import com.lorvevia.sdk.interfaces.dl.STTDownloadConfirmListener;

/**
 * 广告加载外部监听基类
 */
public abstract class STTBasicAd extends BaseAd {

    protected STTDownloadConfirmListener sttDownloadConfirmListener = STTDownloadConfirmListener.EMPTY;

    /**
     * 设置下载确认监听接口，如果不设置默认会有一个empty接口
     * @param sttDownloadConfirmListener
     */
    public void setDownloadConfirmListener(STTDownloadConfirmListener sttDownloadConfirmListener) {
        // Null is ignored, so the field never becomes null and keeps either EMPTY or the last
        // non-null listener set.
        if (sttDownloadConfirmListener != null) this.sttDownloadConfirmListener = sttDownloadConfirmListener;
    }

}
