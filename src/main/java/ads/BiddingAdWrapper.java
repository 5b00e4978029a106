/*
 * Wraps an SDK ad that supports client bidding and records the placement id and slot index it was
 * loaded for, so subclasses can tag events with them. Price, win and loss reports are passed
 * unchanged to the wrapped ad.
 */
package ads;

import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * 广告包装类
 *
 * @param <T> 广告类
 */
public abstract class BiddingAdWrapper<T extends TTClientBidding> implements TTClientBidding {
    /**
     * Set by the constructor; subclasses forward their interface methods to this object, so it
     * must be the same ad the SDK delivered.
     */
    public T sdkAd;
    public String placementId;
    public int slotIndex;

    public BiddingAdWrapper(@NonNull T sdkAd, String placementId, int slotIndex) {
        this.sdkAd = sdkAd;
        this.placementId = placementId;
        this.slotIndex = slotIndex;
    }

    /**
     * 向广告平台上报竞价失败
     *
     * @param price       分数
     * @param lossRes     竞败代码
     * @param lossWinADNId 竞胜代码
     */
    public void reportLoss(Double price, String lossRes, String lossWinADNId) {
        sdkAd.loss(price, lossRes, lossWinADNId);
    }

    public void bindInteractionListener(TTAdInteractionListener listener) {
        sdkAd.setAdInteractionListener(listener);
    }

    /**
     * 设置广告价格
     *
     * @param price 价格
     */
    public void reportPrice(Double price) {
        sdkAd.setPrice(price);
    }

    /**
     * 向广告平台上报竞价成功
     *
     * @param price 竞胜价格
     */
    public void reportWin(Double price) {
        sdkAd.win(price);
    }
}
