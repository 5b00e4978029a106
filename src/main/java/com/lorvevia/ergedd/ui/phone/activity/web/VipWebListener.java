/*
 * Native callbacks for the VIP H5 page: opening VIP at a chosen price, banner and equity taps, and
 * other actions by numeric type.
 */
package com.lorvevia.ergedd.ui.phone.activity.web;

import com.lorvevia.ergedd.data.ActivityInfo;
import com.lorvevia.ergedd.data.CarouseBannerData;
import com.lorvevia.ergedd.view.vlog.listener.BaseWebListener;

/**
 * Requests of the VIP H5 page (VipWebJavaScript).
 */
public interface VipWebListener extends BaseWebListener {

    void openVip(ActivityInfo.PriceContent price);

    void onBannerClick(CarouseBannerData.PromotionBean banner);

    void onEquityClick(int index);

    void onOtherAction(int type);
}
