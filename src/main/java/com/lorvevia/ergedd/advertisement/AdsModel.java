/*
 * Lazily created singleton that turns app ad requests into AdRequestManager2.loadUnionAds calls,
 * each tagged with an AdConstants.AdType and id strings that default to "0", and that forwards
 * click and show reports. getAdData is the only gated path: it stores the activity, checks a
 * settings switch, and then either fails the callback at once or issues a banner request.
 * requestSplashAd adapts the list result into a single-ad splash callback.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvevia.ergedd.base.AdSplashCallback;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;

import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdRequestManager2;

/**
 * 广告业务处理类
 */
public class AdsModel {

    /**
     * Last activity given to getAdData; requestApi reads settings through it, so getAdData must
     * assign it before the check.
     */
    private Activity mActivity;

    private static AdsModel instance;

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps racing
     * first callers from building two.
     */
    public static AdsModel getInstance() {
        if (instance == null) {
            synchronized (AdsModel.class) {
                if (instance == null) {
                    instance = new AdsModel();
                }
            }
        }
        return instance;
    }

    /**
     * Routes into a banner request with AcId as promotion id, id as index and "0" as acId; e.g. id
     * 2 and AcId 7 send promotionId "7" and index "2".
     */
    private void getPromotionLoaction(int id, final int AcId, AdRequestManager2.UnionAdCallback adCallback) {
        requestBannerAd(String.valueOf(AcId), String.valueOf(id), "0", adCallback);
    }

    /**
     * In special mode a separate switch governs requests, so the two modes can be enabled
     * independently.
     */
    private boolean requestApi() {
        if (AppContextHolder.isSpecialMode()) {
            return AppSettings.getInstance(mActivity).isSpecialAdRequestOpen();
        } else {
            return AppSettings.getInstance(mActivity).isAdRequestOpen();
        }
    }

    public void getAdData(Activity act, int id, final int AcId, final AdRequestManager2.UnionAdCallback adCallback) {
        mActivity = act;
        // When the switch is off, no request is made and onFailure fires synchronously, before
        // getAdData returns.
        if (!requestApi()) {
            if (adCallback != null) {
                adCallback.onFailure();
            }
            return;
        }
        getPromotionLoaction(id, AcId, adCallback);
    }

    /**
     * 广告点击量统计接口
     *
     * @param promotionId 推广位置
     * @param stuffId     广告 id
     */
    public void reportAdsVolumeClick(String promotionId, String stuffId) {
        // Reports are dropped silently if either id is null or empty.
        if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(stuffId)) {
            AdRequestManager2.getInstance().reportAdClick(promotionId, stuffId);
        }
    }

    /**
     * 广告展示量统计接口
     *
     * @param promotionId 推广位置
     * @param stuffId     广告 id
     */
    public void reportAdsVolumeShow(String promotionId, String stuffId) {
        if (!TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(stuffId)) {
            AdRequestManager2.getInstance().reportAdShow(promotionId, stuffId);
        }
    }

    /**
     * 自定义横幅广告
     */
    public void requestBannerAd(String promotionId, String index, String acId, AdRequestManager2.UnionAdCallback adCallback) {
        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.BANNER_AD,
                acId, promotionId, index, adCallback);
    }

    /**
     * 自定义H5推广广告
     */
    public void requestDistributeAd(AdRequestManager2.UnionAdCallback adCallback) {
        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.H5_AD,
                "0", "0", "0", adCallback);
    }

    /**
     * 退出应用广告接口
     */
    public void requestExitAppAd(AdRequestManager2.UnionAdCallback adCallback) {
        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.EXIT_AD,
                "0", "0", "0", adCallback);
    }

    /**
     * 流内广告
     */
    public void requestFlowAd(AdRequestManager2.UnionAdCallback adCallback, String cid) {
        // A null or empty category id falls back to "0", the placeholder the other request types
        // pass.
        if (TextUtils.isEmpty(cid)) {
            cid = "0";
        }
        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.NAMING_CATEGROY_AD, cid, "0", "0", adCallback);
    }

    /**
     * 开屏
     */
    public void requestSplashAd(final AdSplashCallback adSplashCallback) {
        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.SPLASH_AD, "0", "0", "0", new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onSuccess(List<UnionBean> adSlotList) {
                // A null or empty list and a null first entry all end in failed(); only the first
                // slot is used and any later ones are ignored.
                if (null != adSlotList && adSlotList.size() > 0) {
                    final UnionBean unionBean = adSlotList.get(0);
                    if (unionBean == null) {
                        if (null != adSplashCallback) {
                            adSplashCallback.failed();
                        }
                        return;
                    }
                    adSplashCallback.success(unionBean);
                } else {
                    if (null != adSplashCallback) {
                        adSplashCallback.failed();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (null != adSplashCallback) {
                    adSplashCallback.failed();
                }
            }
        });
    }
}
